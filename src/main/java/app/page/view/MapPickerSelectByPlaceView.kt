package app.page.view

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.testTag
import app.bind.BindPadding
import app.bind.BindRadius
import app.bind.BindUIClickFeedback
import app.bridge2.FloatingWindowBridge
import app.bridge2.LayoutBridge
import app.bridge2.StringBridge
import app.facade.DeviceInfoFacade
import app.facade.NavigationFacade
import uistate.SearchState
import app.model2.MapPickerHistoryAddressOBO
import app.model2.MapPickerSearchSuggestionOBO
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.page.foundation.ui.paster.BindList
import app.renratec.bind.page.foundation.ui.paster.BindRow
import app.renratec.bind.page.foundation.ui.paster.BindText
import app.renratec.bind.page.foundation.ui.paster.BindTextInput
import app.ui.common.GlobalButtonLarge
import app.ui.common.GlobalNavigationBar
import app.ui.event.ResizeEvent
import app.ui.event.TextInputEvent
import ui.style.AlignItems
import ui.style.HorizontalAlignment
import ui.style.JustifyContent
import ui.style.StackAlignItems
import ui.style.StackJustifyContent
import ui.style.VerticalAlignment
import app.widget.TextFieldItem
import enums.PageType
import ui.style.CenteredTextInputStyle
import ui.style.FlexStyle
import ui.style.FlexStyle2
import ui.style.StackStyle
import ui.style.TextStyle3

/**
 * Search screen of the map picker: one full-size column stacks a navigation bar, the search head
 * (input, suggestion list, select-on-map button) and the recently visited list. Text changes and
 * the select-on-map click go down unchanged. The two item-click handlers are wrapped so
 * hideSoftInput runs first and the caller's handler then receives the tapped suggestion or history
 * entry.
 */
@Composable
fun MapPickerSelectByPlaceView(
    isPresent: Boolean,
    model: SearchState,
    onSearchTextChanged: suspend (String) -> Unit,
    onMapPickerClick: suspend () -> Unit,
    onSearchResultClick: suspend (MapPickerSearchSuggestionOBO) -> Unit,
    onHistoryAddressClick: suspend (MapPickerHistoryAddressOBO) -> Unit
) {
    // Padding for the whole column comes from createFloatingLayout, given false and whether
    // navigation currently reports MAP_PICKER_PAGE; it is recomputed only when this view
    // recomposes.
    val floatingWindowLayout = LayoutBridge.createFloatingLayout(
        false,
        NavigationFacade.isOnPage(PageType.MAP_PICKER_PAGE)
    )
    // isPresent is passed only as the style's visible flag, so the column and its children are
    // composed whether it is true or false.
    BindColumn(
        style = FlexStyle(
            width = "fill-container",
            height = "fill-container",
            padding = floatingWindowLayout,
            visible = isPresent,
            justifyContent = VerticalAlignment.Top,
            alignItems = HorizontalAlignment.Center
        )
    ) {
        GlobalNavigationBar(
            title = "",
            backgroundColor = "global_grey_97",
            rightIcon = "navigationbar_close",
            onLeftClick = null,
            onRightClick = null,
            pageType = PageType.MAP_PICKER_PAGE
        )
        // The suggestion handler is wrapped so the keyboard is hidden before onSearchResultClick
        // runs with the chosen suggestion.
        MapPickerHeadView(model, onSearchTextChanged, { suggestion ->
            FloatingWindowBridge.hideSoftInput()
            onSearchResultClick(suggestion)
        }, onMapPickerClick)
        // History entries get the same wrapping: hideSoftInput first, then onHistoryAddressClick
        // with the tapped entry.
        MapPickerContentView(model) { recentPlace ->
            FloatingWindowBridge.hideSoftInput()
            onHistoryAddressClick(recentPlace)
        }
    }
}


/**
 * Search head: the input shows model.searchText and sends edits out through
 * onSearchTextInputChange, with the suggestion dropdown directly under it and the select-on-map
 * button below both. Focus and keyboard are driven by model.searchModel through the effect below.
 */
@Composable
private fun MapPickerHeadView(
    model: SearchState,
    onSearchTextInputChange: suspend (String) -> Unit,
    onSearchSuggestionClick: suspend (suggestion: MapPickerSearchSuggestionOBO) -> Unit,
    onSelectOnMapClick: suspend () -> Unit
) {
    
    // remember keeps one FocusRequester across recompositions, so the instance that requestFocus
    // is called on is the same one attached to the text field's modifier.
    val focusRequester = remember { FocusRequester() }
    // Context and view are read here because composition locals cannot be read inside the
    // LaunchedEffect coroutine.
    val context = LocalContext.current
    val view = LocalView.current
    // The effect restarts only when model.searchModel changes. Turning it back to false does
    // nothing, so focus is not cleared, and a value that stays true does not request focus again.
    LaunchedEffect(model.searchModel) {
        if (model.searchModel) {
            focusRequester.requestFocus()
            // 仅在 Activity 上下文中挂接 view
            val activity = context as? Activity
            // A context that is not an Activity, such as a ContextWrapper, skips showKeyboard, but
            // focus has already been requested above.
            if (activity != null) {
                FloatingWindowBridge.showKeyboard(activity, view)
            }
        }
    }

    // The outer column pads 16 on every side and keeps the input group and the button 8 apart.
    BindColumn(
        style = FlexStyle(
            width = "fill-container",
            padding = BindPadding.all("16"),
            gap = "8",
            justifyContent = VerticalAlignment.Top,
            alignItems = HorizontalAlignment.Center
        )
    ) {
        // 输入框和 Suggestions
        BindColumn(
            style = FlexStyle(
                width = "fill-container",
                gap = "8",
                justifyContent = VerticalAlignment.Top,
                alignItems = HorizontalAlignment.Center
            )
        ) {
            // autoFocusOnFirstAppear is false, so focus comes only from the searchModel effect;
            // the testTag lets UI tests locate the field.
            BindTextInput(
                value = model.searchText,
                placeholder = DeviceInfoFacade.localize("MapPicker_SearchLocationOrAddress"), // 搜索地点或地址
                style = CenteredTextInputStyle(
                    width = "fill-container",
                    padding = BindPadding("8", "16", "8", "16"),
                    backgroundColor = "global_color_white_100",
                    radius = BindRadius.all("9999"),
                    textColor = "global_color_black_100",
                    textFontSize = "16",
                    placeholderColor = "global_grey_50"
                ),
                event = TextInputEvent(onChange = onSearchTextInputChange),
                item = TextFieldItem(
                    modifier = Modifier.focusRequester(focusRequester).testTag("map_picker_search_text"),
                    autoFocusOnFirstAppear = false
                )
            )
            // Suggestion
            SearchSuggestion(model, onSearchSuggestionClick)
        }

        // 选择地图上的位置的按钮
        GlobalButtonLarge(
            text = DeviceInfoFacade.localize("MapPicker_SelectOnMap"), //在地图上选择
            onClick = {
                FloatingWindowBridge.hideSoftInput()
                onSelectOnMapClick()
            }
        )
    }
}


/**
 * Wraps the recently visited list and hides it through visible when historyList is empty: size 0
 * gives false, a single entry gives true.
 */
@Composable
private fun MapPickerContentView(
    model: SearchState,
    onRecentPlaceClick: suspend (MapPickerHistoryAddressOBO) -> Unit
) {
    BindColumn(
        style = FlexStyle(
            width = "fill-container",
            padding = BindPadding.symmetric("8", "16"),
            visible = model.historyList.size > 0,
            gap = "8",
            justifyContent = VerticalAlignment.Top,
            alignItems = HorizontalAlignment.Center
        )
    ) {
        // 最近访问历史记录的地点
        RecentPlaces(model, onRecentPlaceClick)
    }
}

/**
 * A localized header followed by a rounded white list that has one row per history entry.
 */
@Composable
private fun RecentPlaces(
    model: SearchState,
    onRecentPlaceClick: suspend (MapPickerHistoryAddressOBO) -> Unit
) {
    BindColumn(
        style = FlexStyle(
            width = "fill-container",
            justifyContent = VerticalAlignment.Top,
            alignItems = HorizontalAlignment.Left
        )
    ) {
        BindText(
            text = DeviceInfoFacade.localize("MapPicker_RecentlyVisited"), //最近访问
            style = TextStyle3(
                padding = BindPadding(top = "4", bottom = "4", left = "8"),
                fontSize = "12",
                textColor = "global_grey_50"
            )
        )
        // 最近访问的地点列表
        BindList(
            style = StackStyle(
                width = "fill-container",
                padding = BindPadding.symmetric("8", "16"),
                backgroundColor = "global_color_white_100",
                radius = BindRadius.all("20"),
                justifyContent = StackJustifyContent.Start,
                alignItems = StackAlignItems.Center
            )
        ) {
            // Each history entry becomes its own item in historyList order, with no deduplication,
            // so two equal entries give two rows.
            for (place in model.historyList) {
                item {
                    RecentPlaceItemView(place, onRecentPlaceClick)
                }
            }
        }
    }
}

/**
 * Dropdown under the input, hidden when suggestions is empty and limited to a maximum height of
 * 200.
 */
@Composable
private fun SearchSuggestion(
    model: SearchState,
    onSearchSuggestionClick: suspend (suggestion: MapPickerSearchSuggestionOBO) -> Unit
) {
    BindList(
        style = StackStyle(
            width = "fill-container",
            padding = BindPadding.symmetric("8", "16"),
            backgroundColor = "global_color_white_100",
            radius = BindRadius.all("8"),
            visible = model.suggestions.size > 0,
            maxHeight = "200",  // 限制容器高度
            justifyContent = StackJustifyContent.Start,
            alignItems = StackAlignItems.Center
        )
    ) {
        // One item per suggestion, in the order model.suggestions holds them.
        for (suggestion in model.suggestions) {
            item {
                SearchSuggestionItemView(suggestion, onSearchSuggestionClick)
            }
        }
    }
}

/**
 * One clickable row showing suggestion.name on a single line with an ellipsis. A tap hides the
 * keyboard, then calls onClick with this suggestion; click feedback is set to NONE.
 */
@Composable
private fun SearchSuggestionItemView(
    suggestion: MapPickerSearchSuggestionOBO,
    onClick: suspend (MapPickerSearchSuggestionOBO) -> Unit
) {
    BindRow(
        style = FlexStyle2(
            width = "fill-container",
            padding = BindPadding(left = "8"),
            justifyContent = JustifyContent.Left,
            alignItems = AlignItems.Center
        ),
        event = ResizeEvent(onClick = {
                FloatingWindowBridge.hideSoftInput()
                onClick(suggestion)
            }, onClickFeedback = BindUIClickFeedback.NONE)
    ) {
        BindText(
            text = suggestion.name,
            style = TextStyle3(
                fontSize = "16",
                textColor = "global_color_black_100",
                lineLimit = 1,
                showEllipsis = true
            )
        )
    }
}

/**
 * Same row layout as a suggestion, for a history entry, but its text may take two lines before the
 * ellipsis.
 */
@Composable
private fun RecentPlaceItemView(
    place: MapPickerHistoryAddressOBO,
    onClick: suspend (MapPickerHistoryAddressOBO) -> Unit
) {
    BindRow(
        style = FlexStyle2(
            width = "fill-container",
            padding = BindPadding(left = "8"),
            justifyContent = JustifyContent.Left,
            alignItems = AlignItems.Center
        ),
        event = ResizeEvent(onClick = {
                FloatingWindowBridge.hideSoftInput()
                onClick(place)
            }, onClickFeedback = BindUIClickFeedback.NONE)
    ) {
        // When isBlankText reports the name blank, the address is shown instead; otherwise the
        // name is shown and the address is not used.
        BindText(
            text = if (StringBridge.isBlankText(place.name)) place.address else place.name,
            style = TextStyle3(
                fontSize = "16",
                textColor = "global_color_black_100",
                lineLimit = 2,
                showEllipsis = true
            )
        )
    }
}
