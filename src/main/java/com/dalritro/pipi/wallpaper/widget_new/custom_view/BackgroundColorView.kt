/*
 * Shows a horizontal strip of widget background choices and reports which one the user picks. The
 * choices are an entry of type -1, an image-picker entry, an advanced-settings entry, five image
 * backgrounds and sixteen preset colors. Construction creates the adapter at once but defers
 * inflation, click wiring and data loading to a posted block, so the strip fills in only after the
 * view's message queue runs. A tap moves the adapter's selected row, sends a tracking event and
 * calls the ChoiceListener set through setListeners. The image entry first goes through an image
 * picker sized by the stored aspect ratio, and selectColor lets callers preset the highlighted
 * row.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import kotlinx.android.synthetic.main.widget_detail_customization_background_color.view.*
import unnamed.EventTracker
import unnamed.StringCodec
import unnamed.WidgetBitmapHelper as WidgetBitmapHelper

class BackgroundColorView @JvmOverloads constructor(context: Context,attrs:AttributeSet? = null):ConstraintLayout(context,attrs) {
    /**
     * Called with the chosen entry after the highlight has moved and the tracking event has been
     * sent.
     */
    interface ChoiceListener{
        fun onChoiceChanged(choice:BackgroundColorChoose)
    }

    /**
     * Each entry's first constructor argument equals its list position, so an index from
     * selectColor can be used directly as a row position. The second argument matches the type ids
     * registered in the adapter: position 0 is -1, 1 is 3, 2 is 2, 3 to 7 are 1 with a mipmap
     * background, and 8 to 23 are 0 with a color string.
     */
    private val choices = ArrayList<BackgroundColorChoose>().apply {
        add(BackgroundColorChoose(0,-1))
        add(BackgroundColorChoose(1,3))
        add(BackgroundColorChoose(2,2))
        add(BackgroundColorChoose(3,1).apply {
            resId = R.mipmap.bg_widget_backgroud_1
        })
        add(BackgroundColorChoose(4,1).apply {
            resId = R.mipmap.bg_widget_backgroud_2
        })
        add(BackgroundColorChoose(5,1).apply {
            resId = R.mipmap.bg_widget_backgroud_3
        })
        add(BackgroundColorChoose(6,1).apply {
            resId = R.mipmap.bg_widget_backgroud_4
        })
        add(BackgroundColorChoose(7,1).apply {
            resId = R.mipmap.bg_widget_backgroud_5
        })
        add(BackgroundColorChoose(8,0).apply {
            color =  StringCodec.decode("")
        })

        add(BackgroundColorChoose(9,0).apply {
            color =  StringCodec.decode("")
        })
        add(BackgroundColorChoose(10,0).apply {
            color =  StringCodec.decode("")
        })
        add(BackgroundColorChoose(11,0).apply {
            color =  StringCodec.decode("")
        })
        add(BackgroundColorChoose(12,0).apply {
            color =  StringCodec.decode("")
        })
        add(BackgroundColorChoose(13,0).apply {
            color =  StringCodec.decode("")
        })
        add(BackgroundColorChoose(14,0).apply {
            color =  StringCodec.decode("")
        })
        add(BackgroundColorChoose(15,0).apply {
            color =  StringCodec.decode("")
        })
        add(BackgroundColorChoose(16,0).apply {
            color =  StringCodec.decode("")
        })
        add(BackgroundColorChoose(17,0).apply {
            color =  StringCodec.decode("")
        })
        add(BackgroundColorChoose(18,0).apply {
            color =  StringCodec.decode("")
        })
        add(BackgroundColorChoose(19,0).apply {
            color =  StringCodec.decode("")
        })
        add(BackgroundColorChoose(20,0).apply {
            color =  StringCodec.decode("")
        })
        add(BackgroundColorChoose(21,0).apply {
            color =  StringCodec.decode("")
        })
        add(BackgroundColorChoose(22,0).apply {
            color =  StringCodec.decode("")
        })
        add(BackgroundColorChoose(23,0).apply {
            color =  StringCodec.decode("")
        })
    }

    /**
     * Defaults to 1:1 and is read only by pickImage, which hands it to the picker.
     */
    private var aspectRatio: Size = Size(1, 1)
    private val adapter : BackgroundColorAdapter
    private var listener: ChoiceListener? = null

    /**
     * The posted block runs after this init finishes, so adapter is already assigned when initView
     * attaches it to the list.
     */
    init {
        post{
            initView()
            initEvent()
            initData()
        }
        adapter = BackgroundColorAdapter()
    }

    fun setListeners(listener: ChoiceListener){
        this.listener = listener
    }

    private fun initView(){
        // The layout is inflated without a parent and then added with myLayoutParams, giving it
        // full width and layoutHeight. The synthetic recyclerView lookup searches this view, so it
        // only resolves after addView.
        addView(LayoutInflater.from(context).inflate(R.layout.widget_detail_customization_background_color,null),myLayoutParams)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = adapter
    }


    /**
     * Builds a new params object on each access.
     */
    private val myLayoutParams : RelativeLayout.LayoutParams get() {
        return RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, layoutHeight)
    }

    val layoutHeight : Int get() {
        // getDimensionPixelOffset truncates the scaled dimension to whole pixels.
        return context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_102)
    }

    fun updateAspectRatio(aspectRatio: Size?) {
        // A null ratio keeps the previous value instead of resetting to 1:1.
        if (aspectRatio == null) return
        this.aspectRatio = aspectRatio
    }

    fun getAspectRatio() = aspectRatio

    fun setAspectRatio(aspectRatio: Size){
        this.aspectRatio = aspectRatio
    }

    fun selectColor(currentColor: EditConfig.BackgroundColor) {
        val index = currentColor.backgroundColor.index
        // A negative index becomes -1, which equals no layoutPosition, so no row shows the mark.
        // For example, index 5 marks the sixth entry, the third image background.
        if (index >= 0){
            adapter.setSelectedPosition(index)
            adapter.notifyDataSetChanged()
        }else{
            adapter.setSelectedPosition(-1)
            adapter.notifyDataSetChanged()
        }
        
    }

    fun initData(){
        // If selectColor ran before this posted call, the stored selectedPosition survives setList
        // and shows once rows bind.
        adapter.setList(choices)
    }

    private fun initEvent() {
        // The lambda's adapter parameter shadows the field, so onItemClick reads entries through
        // this.adapter.
        adapter.setOnItemClickListener { adapter, view, position -> onItemClick(adapter, view, position) }
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position:Int) {
        val item = this.adapter.data[position]

        // The image entry changes the selection only after the picker returns a non-empty path.
        // Cancelling leaves the previous highlight and sends no event or callback.
        if (item.itemType == 3){
            pickImage {
                if (!TextUtils.isEmpty(it)){
                    Tag.log(StringCodec.decode("") + it)

                    // The path is stored on the shared entry so the listener receives it with the
                    // item.
                    item.filePath = it
                    this.adapter.setSelectedPosition(position)
                    this.adapter.notifyDataSetChanged()


                    //上报点击事件
                    reportChoice(item)

                    listener?.onChoiceChanged(item)
                }
            }
        }else{
            // Every other type, including -1 and 2, is selected immediately. notifyDataSetChanged
            // rebinds both the old and the new row.
            this.adapter.setSelectedPosition(position)
            this.adapter.notifyDataSetChanged()
            //上报点击事件
            reportChoice(item)

            listener?.onChoiceChanged(item)
        }

    }

    private fun reportChoice(choice:BackgroundColorChoose){
        // colorType depends on itemType: 2 and 3 each get their own value and every other type
        // falls into else. styleType and widgetId become empty strings when activityInfo or the
        // referenced activity is absent.
        EventTracker.onWidgetAction(
            StringCodec.decode(""),
            EventTracker.buildParams(
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode(""),
                colorType = when (choice.itemType) {
                    //高级设置
                    2 -> StringCodec.decode("")
                    //背景图
                    3 -> StringCodec.decode("")
                    else -> StringCodec.decode("")
                },
                styleType = WidgetDetailAct.activityInfo?.weakAct?.get()?.fetchName() ?: "",
                widgetId = WidgetDetailAct.activityInfo?.unlockWay ?: ""
            )
        )
    }

    private fun pickImage(callback: (path:String)->Unit){
        // Requests one image. The ratio is passed as two floats, so Size(16, 9) gives 16f and 9f.
        WidgetBitmapHelper.pickImages(context,1,aspectRatio.width.toFloat(),aspectRatio.height.toFloat(),object :WidgetBitmapHelper.PathsCallback{
            override fun onPathsSelected(paths: List<String>) {
                // An empty result never reaches the callback, and only the first path is used.
                if (paths.isNotEmpty()){
                    callback(paths.get(0))
                }
            }

        })
    }

    inner class BackgroundColorAdapter: BaseMultiItemQuickAdapter<BackgroundColorChoose, BaseViewHolder>() {

        //颜色选中下标
        private var selectedPosition = -1000
        /**
         * Only stores the value, so callers must trigger a rebind themselves. It starts at -1000,
         * which matches no row, so nothing is marked until a selection arrives.
         */
        fun setSelectedPosition(selectedPosition: Int) {
            this.selectedPosition = selectedPosition
        }
        fun getSelectedPosition() = selectedPosition

        init {
            // Type -1 gets a layout but no branch in convert, so its rows show the inflated layout
            // unchanged.
            addItemType(-1, R.layout.item_widget_config_for_backgroud_color_list_disable)

            //预置颜色
            addItemType(0, R.layout.item_widget_config_for_backgroud_color_list_type0)
            //推荐颜色(收费与免费)
            addItemType(1, R.layout.item_widget_config_for_backgroud_color_list_type1)
            //高级设置
            addItemType(2, R.layout.item_widget_config_for_backgroud_color_list_type2)
            //背景设置
            addItemType(3, R.layout.item_widget_config_for_backgroud_color_list_type3)
        }

        override fun convert(holder: BaseViewHolder, item: BackgroundColorChoose) {
            when (item.itemType) {
                //预置颜色
                0 -> {
                    val imageView = holder.itemView.findViewById<ImageView>(R.id.colorImageView)
                    // parseColor needs a color string such as "#RRGGBB" or a named color.
                    imageView.setBackgroundColor(Color.parseColor(item.color))

                    // The mark follows the adapter position, so it moves only when rows are
                    // rebound.
                    if (selectedPosition == holder.layoutPosition){
                        holder.itemView.findViewById<ImageView>(R.id.colorSelectlabel).visibility = View.VISIBLE
                    }else{
                        holder.itemView.findViewById<ImageView>(R.id.colorSelectlabel).visibility = View.GONE
                    }
                }
                //推荐颜色(收费与免费)
                1 -> {
                    val imageView = holder.itemView.findViewById<ImageView>(R.id.colorImageView)
                    // Type 1 rows draw their mipmap from resId instead of a parsed color.
                    imageView.setBackgroundResource(item.resId)

                    if (selectedPosition == holder.layoutPosition){
                        holder.itemView.findViewById<ImageView>(R.id.colorSelectlabel).visibility = View.VISIBLE
                    }else{
                        holder.itemView.findViewById<ImageView>(R.id.colorSelectlabel).visibility = View.GONE
                    }
                }
                //高级设置
                2 -> {
                    // Types 2 and 3 have no selection mark, so picking them shows no highlight in
                    // the strip.
                    holder.itemView.findViewById<TextView>(R.id.tvColor).text = StringCodec.decode("")
                }
                //背景设置
                3 -> {
                    // The preview is hidden on every bind, whether or not the entry has a
                    // filePath.
                    holder.itemView.findViewById<ImageView>(R.id.imgPreView).visibility = View.GONE
                    holder.itemView.findViewById<TextView>(R.id.tvColor).text = StringCodec.decode("")
                    holder.itemView.findViewById<TextView>(R.id.tvColor).background = ContextCompat.getDrawable(context,R.drawable.bg_white_s1_black_c204)
                }
            }
        }
    }
}
