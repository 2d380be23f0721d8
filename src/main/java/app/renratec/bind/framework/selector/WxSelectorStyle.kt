/*
 * Builds a style configuration for the PictureSelector library. One call creates a main list
 * style, a top title bar style and a bottom navigation style, and attaches all three to a new
 * PictureSelectorStyle. Resources come from both the library's R and the app's AppR. Colors and
 * pixel sizes are resolved through the stored context at call time.
 */
package app.renratec.bind.framework.selector

import android.content.Context
import androidx.core.content.ContextCompat
import com.luck.picture.lib.R
import com.luck.picture.lib.style.BottomNavBarStyle
import com.luck.picture.lib.style.PictureSelectorStyle
import com.luck.picture.lib.style.SelectMainStyle
import com.luck.picture.lib.style.TitleBarStyle
import com.luck.picture.lib.utils.DensityUtil
import app.renratec.bind.R as AppR

/**
 * 微信图片选择器主题定义类
 *
 */
class WxSelectorStyle(private val mContext: Context) {

    /**
     * PictureSelector主样式
     */
    fun createPictureSelectorStyle(): PictureSelectorStyle {
        // Each call builds fresh style objects, so colors follow a changed context configuration
        // only when it is called again.
        val mainStyle = SelectMainStyle()
        // Selection badges show numbers in the grid but not in preview, and preview also shows a
        // gallery of the selected items.
        mainStyle.isSelectNumberStyle = true//序号样式
        mainStyle.isPreviewSelectNumberStyle = false
        mainStyle.isPreviewDisplaySelectGallery = true
        mainStyle.selectBackground = R.drawable.ps_default_num_selector
        mainStyle.previewSelectBackground = R.drawable.ps_preview_checkbox_selector
        mainStyle.selectNormalBackgroundResources = R.drawable.ps_select_complete_normal_bg
        mainStyle.selectNormalTextColor =
            ContextCompat.getColor(mContext, R.color.ps_color_53575e)
        mainStyle.selectNormalText = R.string.ps_send
        mainStyle.adapterPreviewGalleryBackgroundResource = AppR.drawable.ps_preview_gallery_bg
        // Sizes given in dp are converted to pixels for this device's density, so 52 dp becomes
        // 104 px at density 2.
        mainStyle.adapterPreviewGalleryItemSize = DensityUtil.dip2px(mContext, 52f)
        mainStyle.previewSelectText = R.string.ps_select
        mainStyle.previewSelectTextSize = 14
        mainStyle.previewSelectTextColor = ContextCompat.getColor(mContext, AppR.color.white)
        mainStyle.previewSelectMarginRight = DensityUtil.dip2px(mContext, 6f)
        // Two backgrounds and texts are set for the complete button, one normal pair above and one
        // selected pair here.
        mainStyle.selectBackgroundResources = R.drawable.ps_select_complete_bg
        mainStyle.selectText = R.string.ps_send_num
        mainStyle.selectTextColor = ContextCompat.getColor(mContext, AppR.color.white)
        mainStyle.mainListBackgroundColor = ContextCompat.getColor(mContext, AppR.color.ps_color_black)
        mainStyle.isCompleteSelectRelativeTop = true
        mainStyle.isPreviewSelectRelativeBottom = true
        mainStyle.isAdapterItemIncludeEdge = false
        // 头部TitleBar 风格
        val titleBarStyle = TitleBarStyle()
        // The title bar hides its cancel button and places the album title at the left.
        titleBarStyle.isHideCancelButton = true
        titleBarStyle.isAlbumTitleRelativeLeft = true
        titleBarStyle.titleAlbumBackgroundResource = R.drawable.ps_album_bg
        titleBarStyle.titleDrawableRightResource = R.drawable.ps_ic_grey_arrow
        titleBarStyle.previewTitleLeftBackResource = R.drawable.ps_ic_normal_back
        //底部NavBar 风格
        val bottomNavBarStyle = BottomNavBarStyle()
        bottomNavBarStyle.bottomPreviewNarBarBackgroundColor =
            ContextCompat.getColor(mContext, R.color.ps_color_half_grey)
        // Both preview label texts come from the app's own string resources, not the library's.
        bottomNavBarStyle.bottomPreviewNormalText = AppR.string.ps_preview
        bottomNavBarStyle.bottomPreviewNormalTextColor =
            ContextCompat.getColor(mContext, AppR.color.ps_color_9b)
        bottomNavBarStyle.bottomPreviewNormalTextSize = 16
        bottomNavBarStyle.isCompleteCountTips = false
        bottomNavBarStyle.bottomPreviewSelectText = AppR.string.ps_preview_num
        bottomNavBarStyle.bottomPreviewSelectTextColor =
            ContextCompat.getColor(mContext, AppR.color.white)
        // 设置
        val selectorStyle = PictureSelectorStyle()
        // Attaches the three part styles; none of them affects the selector until this combined
        // object is used.
        selectorStyle.titleBarStyle = titleBarStyle
        selectorStyle.bottomBarStyle = bottomNavBarStyle
        selectorStyle.selectMainStyle = mainStyle
        return selectorStyle
    }
}
