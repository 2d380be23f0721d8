/*
 * Bundles response items for a premium screen: feature tags, products, nested text-item lists for
 * titles and descriptions, and a pay button label.
 */
package app.model2

import app.renratec.bind.repository.response.FuncTagResp
import app.renratec.bind.repository.response.ProductItemResp
import app.renratec.bind.repository.response.TextItemResp

/**
 * Every field has a default, and selectedProductIndex starts at -1, which lies outside any
 * productList index, so callers must range-check it before indexing.
 */
data class PremiumLoadOBO(
    val funcList: List<FuncTagResp> = emptyList(),
    val productList: List<ProductItemResp> = emptyList(),
    val selectedProductIndex: Int = -1,
    val titleList: List<List<TextItemResp>> = emptyList(),
    val descriptionList: List<List<TextItemResp>> = emptyList(),
    val payBtnTitle: String = ""
)
