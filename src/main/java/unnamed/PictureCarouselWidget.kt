/*
 * Picture carousel home-screen widget that steps through the configured photos on a timer. render
 * stores the context, resets the index and starts the timer, and each tick calls updateView.
 * updateView inflates an ordinary layout, shows the next photo or a placeholder chosen by widget
 * type, adds the border, flattens the layout into a bitmap and pushes it through RemoteViews. The
 * timer, the stored context and currentIndex are shared between render and the tick callback.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import com.strawberry.cmbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureConfig

class PictureCarouselWidget(
    widgetId: Int,
    widgetConfig: WidgetConfig
) : WidgetAdapter(widgetId, widgetConfig, false) {

    /**
     * Calls updateView on every tick; until render has stored a context those ticks draw nothing.
     */
    private val pollingTimer = TickTimer(object : TickTimer.TickListener {
        override fun onTick() {
            updateView()
        }
    })

    /**
     * Index of the photo last shown; -1 means none yet, so the first increment lands on 0.
     */
    private var currentIndex = -1

    public override fun render(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widget: WidgetRequest,
        widgetConfig: WidgetConfig
    ) {
        // Stopped before the index reset and redraw, then started again below, so each render
        // restarts the carousel from its first photo.
        pollingTimer.stop()

        this.context = context

        currentIndex = -1

        updateView()

        pollingTimer.start()
    }

    /**
     * Set only by render; updateView skips all work while it is null.
     */
    private var context: Context? = null

    private fun updateView() {

        this.context?.let { context ->

            val View = LayoutInflater.from(context).inflate(
                when (widgetConfig.category) {
                    // The widget category picks the 42 or 44 inflated layout; any other category
                    // falls back to the 22 layout.
                    StringDecoder.decode("") -> {
                        R.layout.view_widget_picture_carousel_42_1
                    }

                    StringDecoder.decode("") -> {
                        R.layout.view_widget_picture_carousel_44_1
                    }

                    else -> {
                        R.layout.view_widget_picture_carousel_22_1
                    }
                }, null
            )

            // A widget with no saved picture config uses the defaults for its widget code.
            val pictureConfig = widgetConfig.getConfig(PictureConfig::class.java)
                ?: PictureConfig.fromWidgetType(widgetConfig.code)

            // Reapplied from the current config on every redraw.
            pollingTimer.intervalMillis = pictureConfig.pollingInterval.interval

            // Only the first photo group is shown; with no groups the list is empty and the
            // placeholder branch runs.
            val pictureList = if (pictureConfig.photos.photos.isNotEmpty())
                pictureConfig.photos.photos[0].photos else listOf()

            if (pictureList.isNotEmpty()) {

                try {
                    // Wraps to 0 after the last photo: with 3 photos the index goes -1, 0, 1, 2,
                    // then back to 0.
                    if (currentIndex + 1 >= pictureList.size) {
                        currentIndex = 0
                    } else {
                        currentIndex++
                    }

                    val ImageView = View.findViewById<ImageView>(dev.utils.R.id.image)

                    WidgetBitmapHelper.loadImageInto(
                        (
                            pictureList[currentIndex]
                            ).fileUrl, ImageView
                    )
                } catch (e: Exception) {
                    // A load failure is only logged; the index has already advanced, so the next
                    // tick moves on to the following photo.
                    e.printStackTrace()
                }
            } else {

                // With no photos, a fixed image chosen by the widget code replaces the picture;
                // codes not listed get the generic default.
                val ImageView = View.findViewById<ImageView>(dev.utils.R.id.image)

                ImageView?.let {
                    ImageView.setImageResource(
                        when (widgetConfig.code) {

                            WidgetType.Picture_Carousel_Normal_42.code ->
                                R.mipmap.ssxp
                            WidgetType.Picture_Carousel_Normal_44.code ->
                                R.mipmap.ssdd
                            WidgetType.Picture_Loving_Couple_22.code,
                            WidgetType.Picture_Loving_Couple_44.code -> {
                                R.mipmap.ebko5c
                            }

                            WidgetType.Picture_Polaroid_44.code -> {
                                R.mipmap.ebko3d
                            }

                            WidgetType.Picture_Film_44.code -> {
                                R.mipmap.ebkoko
                            }
                            WidgetType.Picture_Simple_Tv_44.code -> {
                                R.mipmap.ebkorp
                            }
                            WidgetType.Picture_National_Day_44.code -> {
                                R.mipmap.ebko1w
                            }
                            WidgetType.Picture_MidAutumn_Day_44.code -> {
                                R.mipmap.ebkoqx
                            }
                            WidgetType.Picture_Christmas_Cartoon_Old_Man_22.code,
                            WidgetType.Picture_Christmas_Cartoon_Old_Man_44.code -> {
                                R.mipmap.ebkov_
                            }
                            WidgetType.Picture_Christmas_Tassel_22.code,
                            WidgetType.Picture_Christmas_Tassel_44.code -> {
                                R.mipmap.ebkoi1
                            }

                            WidgetType.Picture_Christmas_Cute_22.code,
                            WidgetType.Picture_Christmas_Cute_44.code -> {
                                R.mipmap.ebkoaa
                            }
                            WidgetType.Picture_Christmas_Boy_22.code,
                            WidgetType.Picture_Christmas_Boy_44.code -> {
                                R.mipmap.ebs1rp
                            }

                            WidgetType.Picture_Christmas_Photos_Frame_22.code,
                            WidgetType.Picture_Christmas_Photos_Frame_44.code -> {
                                R.mipmap.ebko2p
                            }
                            else -> {
                                R.mipmap.ssnx
                            }
                        }
                    )
                }
            }

            // The border is applied by name from the picture config, whichever branch ran above.
            PictureWidgetHelper.applyPictureBorder(
                View.findViewById(R.id.ivBorder), widgetConfig,
                pictureConfig.border.borderBean.borderName
            )

            // The RemoteViews container layout follows the same category split as the inflated
            // layout.
            val RemoteViewd = createRemoteViews(
                context,
                when (widgetConfig.category) {
                    StringDecoder.decode("") -> {
                        R.layout.layout_widget_custom_remote_temple_42
                    }

                    StringDecoder.decode("") -> {
                        R.layout.layout_widget_custom_remote_temple_44
                    }

                    else -> {
                        R.layout.layout_widget_custom_remote_temple_22
                    }
                }
            )

            val sizeArray = WidgetBitmapHelper.getWidgetSize(context, widgetConfig)

            // The inflated layout is rendered to a rounded bitmap at the size reported for this
            // widget and set as the background image.
            RemoteViewd.setImageViewBitmap(
                R.id.bg,
                WidgetBitmapHelper.renderRoundedBitmap(View, sizeArray[0], sizeArray[1])
            )

            // A click anywhere on the widget sends the pending intent built for this widget id.
            RemoteViewd.setOnClickPendingIntent(
                R.id.rootView,
                createPendingIntent(context, widgetId)
            )

            // Replaces the widget's previous views with this one, so each tick redraws the whole
            // widget.
            AppWidgetManager.getInstance(context)
                .updateAppWidget(widgetId, RemoteViewd)
        }
    }
}
