// Stand-in for Huawei HMS Scan Kit's scan result (com.huawei.hms:scan, served only by Huawei's
// repository): the decoded text of one code.
package com.huawei.hms.ml.scan

class HmsScan(val originalValue: String?)
