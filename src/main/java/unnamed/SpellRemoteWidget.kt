/*
 * A widget view whose only content is a background image chosen by the type code in store. Each of
 * the four spell types and three Christmas picture types has its own mipmap, and any other code
 * falls back to a default image. The widget has no editable settings.
 */
package unnamed

import android.content.Context
import android.widget.ImageView

import com.strawberry.cmbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

class SpellRemoteWidget(obj: WidgetConfig) : WidgetBaseView(obj) {

    override fun getDisplayName(): String {
        return StringDecoder.decode("")
    }

    override fun bindContent(context: Context) {
        val bgImg = when (store.code) {
            WidgetType.Creativity_Spell_Rich_22.code -> R.mipmap.ebz3oo
            WidgetType.Creativity_Spell_Taohua_22.code -> R.mipmap.ebi1fu
            WidgetType.Creativity_Spell_Pingan_22.code -> R.mipmap.ebz3pp
            WidgetType.Creativity_Spell_Haoyun_22.code -> R.mipmap.ebz3rp
            WidgetType.Picture_Christmas_Cake_22.code -> R.mipmap.ebs1pp
            WidgetType.Picture_Christmas_Atmosphere_22.code -> R.mipmap.ebs1xp
            WidgetType.Picture_Christmas_Tree_22.code -> R.mipmap.ebkojy
            else -> R.mipmap.ebz3yp
        }
        view.findViewById<ImageView>(R.id.bg).setImageResource(bgImg)
    }

    override fun getEditConfigs(): List<EditConfig> = emptyList()

    /**
     * The key is ignored, so every lookup returns this one layout.
     */
    override fun resolveResourceId(key: String): Int =
        R.layout.layout_widget_custom_remote_temple_22
}
