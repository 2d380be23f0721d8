/*
 * Holds product and text lists for a screen as Compose snapshot state behind plain properties.
 * Each list is swapped as a whole value to trigger recomposition. textLists and secondaryTextLists
 * are lists of lists, and nothing here ties their lengths to productItems or pageIndex.
 */
package app.home.map

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import app.renratec.bind.repository.response.ProductItemResp
import app.renratec.bind.repository.response.TextItemResp

class ProductTextState {
    private val productItemsState = mutableStateOf<List<ProductItemResp>>(emptyList())
    var productItems: List<ProductItemResp>
        get() = productItemsState.value
        set(value) { productItemsState.value = value }

    /**
     * Int-specialized state avoids boxing. The default -1 is not a valid index into any list, so
     * code that indexes with pageIndex must check it first.
     */
    private val pageIndexState = mutableIntStateOf(-1)
    var pageIndex: Int
        get() = pageIndexState.intValue
        set(value) { pageIndexState.intValue = value }

    private val secondaryTextListsState = mutableStateOf<List<List<TextItemResp>>>(emptyList())
    var secondaryTextLists: List<List<TextItemResp>>
        get() = secondaryTextListsState.value
        set(value) { secondaryTextListsState.value = value }

    private val textListsState = mutableStateOf<List<List<TextItemResp>>>(emptyList())
    var textLists: List<List<TextItemResp>>
        get() = textListsState.value
        set(value) { textListsState.value = value }

    private val titleState = mutableStateOf("")
    var title: String
        get() = titleState.value
        set(value) { titleState.value = value }
}
