package unnamed

/** The app's name for PictureSelector's result listener (onResult with the picked media, or onCancel). */
typealias OnResultCallback<T> = com.luck.picture.lib.interfaces.OnResultCallbackListener<T>
