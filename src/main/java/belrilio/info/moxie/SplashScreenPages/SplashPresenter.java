/*
 * Contract for checking whether the installed app version is current.
 */
package belrilio.info.moxie.SplashScreenPages;

public interface SplashPresenter {
    void checkversion(String version);
}
