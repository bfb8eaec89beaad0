/*
 * Dagger component with one inject method for each class the framework creates rather than Dagger,
 * so that class's @Inject fields are filled from AppModule. The @Singleton scope means singleton
 * repositories are shared only among injections made through the same component instance.
 */
package tech.selrilin.osamokatapp.di;

import javax.inject.Singleton;

import dagger.Component;
import tech.selrilin.osamokatapp.ui.carinfo.CarInfoViewModel;
import tech.selrilin.osamokatapp.ui.getsms.GetSmsViewModel;
import tech.selrilin.osamokatapp.ui.intro.IntroActivity;
import tech.selrilin.osamokatapp.ui.main.MainViewModel;
import tech.selrilin.osamokatapp.ui.profile.ProfileViewModel;
import tech.selrilin.osamokatapp.ui.support.SupportViewModel;

@Singleton
@Component(modules = AppModule.class)
public interface AppComponent {
    void inject(CarInfoViewModel viewModel);

    void inject(GetSmsViewModel viewModel);

    void inject(IntroActivity activity);

    void inject(MainViewModel viewModel);

    void inject(ProfileViewModel viewModel);

    void inject(SupportViewModel viewModel);
}
