/*
 * Declares the calls a widget configuration screen can receive: title, grid, icons, labels,
 * colours, corners, transparency, image, quick-start apps, progress, save state and preview. Every
 * method has a default, which is empty or returns null, so an implementer overrides only what it
 * uses.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.IconColumnNumBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

interface WidgetConfigView {
    fun setTitle(title: String) {}
    fun setIconColumnNum(iconColumnNum: IconColumnNumBean) {}
    fun reset() {}
    fun setGridSize(colums: Int, rows: Int) {}
    fun setIconStyle(editConfig: WidgetEditListener) {}
    fun setShowLabel(showLabel: Boolean) {}
    /**
     * A null default means the view supplies no list unless it overrides this.
     */
    fun getQuickStartApps(): ArrayList<QuickStartAppBean>? = null
    fun setTransparency(transparency: Int) {}
    fun addQuickStartApp(app: QuickStartAppBean) {}
    fun setImagePath(imagePath: String) {}
    fun setRoundedEnabled(enabled: Boolean) {}
    /**
     * setCornerRadius and setCornerRaduis are separate methods. Overriding one does not make calls
     * to the other reach it.
     */
    fun setCornerRadius(radius: Int) {}
    fun setCornerRaduis(cornerRadius: Int) {}
    fun refreshPreview() {}
    fun setBackgroundColorChooser(backgroundColorChoose: BackgroundColorChoose) {}
    fun setTextColor3(color3: ColorBean) {}
    fun hideProgress() {}
    fun showProgress() {}
    fun setSaveEnabled(enabled: Boolean) {}
    fun updatePreview() {}
    fun setIconCorner(editConfig: EditConfig.IconCorner) {}
    fun setIconSize(size: Int) {}
    /**
     * Like the others, save does nothing unless an implementation overrides it.
     */
    fun save() {}
}
