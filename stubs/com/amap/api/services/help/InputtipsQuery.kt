// Stand-in for the AMap search SDK class com.amap.api.services.help.InputtipsQuery.
package com.amap.api.services.help

class InputtipsQuery(val keyword: String, val city: String?) {
    var cityLimit: Boolean = false
}
