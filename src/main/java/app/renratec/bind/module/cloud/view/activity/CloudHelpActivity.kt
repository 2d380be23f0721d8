package app.renratec.bind.module.cloud.view.activity

import android.widget.ImageView
import android.widget.ScrollView

import app.renratec.bind.R

import ay.ScrollViewOverScrollDecorAdapter

import base.BaseActivity

import qo.clicks

import rx.DisposableUtils

import zx.VerticalOverScrollBounceEffectDecorator

/**
 * Static help screen with a back button and a bouncing scroll view.
 */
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
        return 2131558436
    }


}
