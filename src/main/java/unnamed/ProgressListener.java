/*
 * Declares one callback that receives progress as an int.
 */
package unnamed;

/**
 * 进度监听器
 */
public interface ProgressListener {

    void onProgress(int progress);
    
}
