/*
 * Contract for an observable holder of values of type T that also publishes network state and
 * NetworkError events. Each kind can be observed either for a LifecycleOwner or forever. Every
 * registration and removal method returns NetworkLiveData<T>, so calls can be chained.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkError;
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver;
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkState;

public interface NetworkLiveData<T> {

    NetworkLiveData<T> observeState(@NonNull LifecycleOwner owner, @NonNull NetworkObserver<NetworkState> observer);

    NetworkLiveData<T> observeError(@NonNull LifecycleOwner owner, @NonNull Observer<NetworkError> observer);

    NetworkLiveData<T> observeErrorForever(@NonNull Observer<NetworkError> observer);

    /**
     * This is the only member that returns nothing, so it cannot be chained.
     */
    void clearObservers();

    NetworkLiveData<T> observeForever(@NonNull Observer<T> observer);

    NetworkLiveData<T> removeObservers(@NonNull LifecycleOwner owner);

    NetworkLiveData<T> observe(@NonNull LifecycleOwner owner, @NonNull Observer<T> observer);

    NetworkLiveData<T> observeStateForever(@NonNull NetworkObserver<NetworkState> observer);
}
