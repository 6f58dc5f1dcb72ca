/*
 * Callback that receives the source fragment, a request code and an integer result.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public interface FragmentResultListener {
    public void onFragmentResult(Fragment source, int requestCode, int data);

}
