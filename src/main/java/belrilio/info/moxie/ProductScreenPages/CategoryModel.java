/*
 * Pairs a category id with its display name. ProductPresenterImpl builds these from the home
 * reply, and Products maps spinner positions to them.
 */
package belrilio.info.moxie.ProductScreenPages;

public class CategoryModel {
    String CategoryID, CategoryName;

    public CategoryModel(String categoryID, String categoryName) {
        CategoryID = categoryID;
        CategoryName = categoryName;
    }

    public String getCategoryID() {
        return CategoryID;
    }

    public String getCategoryName() {
        return CategoryName;
    }
}
