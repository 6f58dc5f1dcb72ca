package unnamed

/** EventBus event: a theme's wallpaper was set (ImgWallpaperService / ThemeSetAct). */
class ThemeSetEvent
