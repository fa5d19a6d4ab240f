// Stand-in for androidx.lifecycle.ViewModelProvider (served only as an AAR): hands out one view
// model of each class per activity, made with the Application when it takes one.
package androidx.lifecycle;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import java.util.Map;

public class ViewModelProvider {
    private final FragmentActivity owner;

    public ViewModelProvider(FragmentActivity owner) {
        this.owner = owner;
    }

    public <T extends ViewModel> T get(Class<T> type) {
        Map<Class<?>, ViewModel> store = owner.getViewModelStore();
        ViewModel model = store.get(type);
        if (model == null) {
            try {
                try {
                    // This stub builds any class that has a public Application constructor with
                    // that constructor. androidx's default factory does so only for
                    // AndroidViewModel subclasses.
                    model = type.getConstructor(Application.class).newInstance(owner.getApplication());
                } catch (NoSuchMethodException e) {
                    model = type.getConstructor().newInstance();
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Cannot create " + type.getName(), e);
            }
            store.put(type, model);
        }
        return type.cast(model);
    }
}
