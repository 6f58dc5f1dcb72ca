package unnamed

/** The page a MediaPreviewer plays in; the previewer binds to it and lets go of it. */
interface ViewHost
