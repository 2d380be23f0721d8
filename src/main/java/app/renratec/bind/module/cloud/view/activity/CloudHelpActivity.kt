/*
 * Shows a static help page whose only actions are leaving through the back button and an elastic
 * bounce when the scroll view is dragged past its ends.
 */
package app.renratec.bind.module.cloud.view.activity

import android.widget.ImageView
import android.widget.ScrollView

import app.renratec.bind.R

import me.everything.android.ui.overscroll.adapters.ScrollViewOverScrollDecorAdapter

import base.BaseActivity

import com.jakewharton.rxbinding3.view.clicks

import rx.DisposableUtils

import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator

class CloudHelpActivity : BaseActivity() {

    override fun initViews() {
        //退出
        DisposableUtils.bind(findViewById<ImageView>(R.id.imgNavBack).clicks().subscribe() {
            onBackPressed()
        }, this)

        //越界回弹
        VerticalOverScrollBounceEffectDecorator(
            ScrollViewOverScrollDecorAdapter(findViewById<ScrollView>(R.id.scrollHelp)), 3f, 1f, -2f
        )


    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cloud_help
    }


}
