/*
 * Renders a feedback submission form as a vertical scroll of white card groups, with two action
 * sheets and two date/time pickers layered in the same full-screen stack. The view keeps no state
 * of its own. Every displayed value and every visibility flag is read from FeedbackState, and
 * every tap, text change or picker result is passed out through a suspend callback. So a sheet or
 * picker appears only after the caller changes the matching model field, such as agreed for the
 * issue type sheet. In both sheets, choosing an item calls the selection callback first and the
 * close callback second.
 */
package app.page.view

import androidx.compose.runtime.Composable
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.page.foundation.ui.paster.BindDatePicker
import app.renratec.bind.page.foundation.ui.paster.BindImage
import app.renratec.bind.page.foundation.ui.paster.BindRow
import app.renratec.bind.page.foundation.ui.paster.BindScrollView
import app.renratec.bind.page.foundation.ui.paster.BindStack
import app.renratec.bind.page.foundation.ui.paster.BindText
import app.renratec.bind.page.foundation.ui.paster.BindTextArea
import app.bind.BindPadding
import app.bind.BindRadius
import app.bind.BindUIClickFeedback
import app.ui.common.GlobalActionItemCenter
import app.ui.common.GlobalActionItemWide
import app.ui.common.GlobalActionSheet
import app.ui.event.ResizeEvent
import app.ui.event.FrameSizeEvent
import app.ui.event.ClickSizeEvent2
import app.ui.event.BindUITextAreaEvent
import app.facade.DeviceInfoFacade
import app.home.map.FeedbackState
import ui.style.BoxStyle3
import ui.style.FlexStyle
import ui.style.FlexStyle2
import ui.style.ImageStyle
import ui.style.StackStyle2
import ui.style.TextInputStyle
import ui.style.TextStyle3
import ui.style.AlignItems
import ui.style.ContentScale
import ui.style.DatePickerMode
import ui.style.FontWeight
import ui.style.HorizontalAlignment
import ui.style.JustifyContent
import ui.style.StackAlign
import ui.style.VerticalAlignment
import java.util.Date

/**
 * Lays out the form groups in a fixed order: issue type, who, location, when, description and
 * screenshots. Each group decides its own visibility, so hidden groups drop out of the scroll. The
 * four overlays are driven by separate model flags: agreed, anonymous, urgent and checked.
 */
@Composable
fun FeedbackSubmitContentView(
    model: FeedbackState,
    onOpenIssueTypeSheet: suspend () -> Unit,
    onCloseIssueTypeSheet: suspend () -> Unit,
    onIssueTypeSelected: suspend (Int) -> Unit,
    onOpenWhoSheet: suspend () -> Unit,
    onCloseWhoSheet: suspend () -> Unit,
    onWhoSelected: suspend (Boolean) -> Unit,
    onLocationClick: suspend () -> Unit,
    onIssueDateClick: suspend () -> Unit,
    onIssueTimeClick: suspend () -> Unit,
    onCloseIssueDatePicker: suspend () -> Unit,
    onCloseIssueTimePicker: suspend () -> Unit,
    onConfirmIssueDate: suspend (Date) -> Unit,
    onConfirmIssueTime: suspend (Date) -> Unit,
    onDescriptionChanged: suspend (String) -> Unit,
    onScreenshotAddClick: suspend () -> Unit,
    onScreenshotDeleteClick: suspend (Int) -> Unit
) {
    // The sheets and pickers are siblings of the scroll view inside the outer stack rather than
    // children of it. Both pickers start from the same model.date and pass no min or max date. A
    // DATE confirm goes to onConfirmIssueDate and a TIME confirm goes to onConfirmIssueTime, so
    // one Date value feeds two separate handlers.
    BindStack(style = BoxStyle3(width = "fill-container", height = "fill-container", backgroundColor = "global_grey_97", stackAlign = StackAlign.TopStart), content = {
        BindScrollView(StackStyle2(width = "fill-container", height = "fill-container", backgroundColor = "global_grey_97", isVertical = true), content = {
            IssueTypeGroup(model, onOpenIssueTypeSheet);
            WhoGroup(model, onOpenWhoSheet);
            RightPlaceGroup(model, onLocationClick);
            WhenGroup(model, onIssueDateClick, onIssueTimeClick);
            DescriptionGroup(model, onDescriptionChanged);
            ScreenshotGroup(model, onScreenshotAddClick, onScreenshotDeleteClick)
        });
        GlobalActionSheet(visible = model.agreed, onDismiss = onCloseIssueTypeSheet, content = {
            IssueTypeSheet(model, onIssueTypeSelected, onCloseIssueTypeSheet)
        });
        GlobalActionSheet(visible = model.anonymous, onDismiss = onCloseWhoSheet, content = {
            WhoSheet(onWhoSelected, onCloseWhoSheet)
        });
        BindDatePicker(model.date, mode = DatePickerMode.DATE, minDate = null, maxDate = null, visible = model.urgent, onConfirm = onConfirmIssueDate, onDismiss = onCloseIssueDatePicker);
        BindDatePicker(model.date, mode = DatePickerMode.TIME, minDate = null, maxDate = null, visible = model.checked, onConfirm = onConfirmIssueTime, onDismiss = onCloseIssueTimePicker)
    })
}

/**
 * Builds one wide action item per entry of state.issueTypes, in list order. An empty list leaves
 * only the padded column with no items.
 */
@Composable
private fun IssueTypeSheet(
    state: FeedbackState,
    onIssueTypeSelected: suspend (Int) -> Unit,
    onCloseIssueTypeSheet: suspend () -> Unit
) {
    BindColumn(style = FlexStyle(width = "fill-container", padding = BindPadding.all("16"), gap = "8"), content = {
        for (item in state.issueTypes) {
            // A null issueType shows an empty title. A null id skips onIssueTypeSelected, but the
            // sheet is still closed, so tapping such an entry only dismisses the sheet.
            GlobalActionItemWide(title = item.issueType ?: "", onClick = {
                item.id?.let { onIssueTypeSelected(it) };
                onCloseIssueTypeSheet()
            })
        }
    })
}

/**
 * Shown only when the selected issue type has showInput equal to true; a null selectedIssueType
 * makes the comparison false and hides the card.
 */
@Composable
internal fun DescriptionGroup(state: FeedbackState, onDescriptionChanged: suspend (String) -> Unit) {
    // The text area is given state.description as its text and forwards each change from its
    // onChange event straight to onDescriptionChanged, without filtering or trimming it.
    BindColumn(style = FlexStyle(width = "fill-container", padding = BindPadding.all("16"), radius = BindRadius.all("16"), gap = "8", backgroundColor = "global_color_white_100", visible = state.selectedIssueType?.showInput == true, justifyContent = VerticalAlignment.Center, alignItems = HorizontalAlignment.Left), content = {
        BindText(DeviceInfoFacade.localize("FeedbackSubmit_IssueDescription"), style = TextStyle3(fontSize = "16", fontWeight = FontWeight.Bold, textColor = "global_color_black_100"));
        BindTextArea(state.description, placeholder = DeviceInfoFacade.localize("FeedbackSubmit_IssueDescriptionPlaceHolder"), style = TextInputStyle(width = "fill-container", height = "100", radius = BindRadius.all("8"), padding = BindPadding.all("8"), backgroundColor = "global_color_white_100", borderColor = "global_grey_90", borderWidth = "1", placeholderColor = "global_grey_80", textColor = "global_color_black_100", textFontSize = "16"), event = BindUITextAreaEvent(onChange = { text ->
            onDescriptionChanged(text)
        }))
    })
}

/**
 * Unlike the other groups, this card passes no visible flag, so it is always shown and is the
 * entry point for choosing an issue type.
 */
@Composable
internal fun IssueTypeGroup(state: FeedbackState, onIssueTypeClick: suspend () -> Unit) {
    // The whole bordered row is the tap target and vibrates on click. When state.keyword is empty,
    // the row shows the localized placeholder in grey; otherwise it shows the keyword in black.
    // For example, keyword "" shows the placeholder, while a one-character keyword shows that
    // character.
    BindColumn(style = FlexStyle(width = "fill-container", padding = BindPadding.all("16"), radius = BindRadius.all("16"), gap = "8", backgroundColor = "global_color_white_100", justifyContent = VerticalAlignment.Center, alignItems = HorizontalAlignment.Left), content = {
        BindText(DeviceInfoFacade.localize("FeedbackSubmit_WhatTypeOfIssueIsThis"), style = TextStyle3(fontSize = "16", fontWeight = FontWeight.Bold, textColor = "global_color_black_100"));
        BindRow(style = FlexStyle2(width = "fill-container", padding = BindPadding.all("8"), borderColor = "global_grey_90", borderWidth = "1", radius = BindRadius.all("8"), justifyContent = JustifyContent.Left, alignItems = AlignItems.Center), event = ResizeEvent(onClick = onIssueTypeClick, onClickFeedback = BindUIClickFeedback.VIBRATE), content = {
            BindText(if (state.keyword.length > 0) state.keyword else DeviceInfoFacade.localize("FeedbackSubmit_WhatTypeOfIssueIsThisPlaceHolder"), style = TextStyle3(width = "fill-stretch", fontSize = "16", fontWeight = FontWeight.Bold, textColor = if (state.keyword.length > 0) "global_color_black_100" else "global_grey_80"));
            BindImage("./assets/feedback-arrow.png", style = ImageStyle(width = "16", height = "16", scaleMode = ContentScale.CROP))
        })
    })
}

/**
 * Who-has-the-issue row, shown only when the selected issue type has showRadio set to true. It
 * uses the same empty-text placeholder rule as the issue type row, based on state.searchText.
 */
@Composable
internal fun WhoGroup(state: FeedbackState, onWhoClick: suspend () -> Unit) {
    // The row never reads the Boolean that WhoSheet reports. It displays only searchText, so the
    // chosen answer appears here only once the caller writes it into that field.
    BindColumn(style = FlexStyle(width = "fill-container", padding = BindPadding.all("16"), radius = BindRadius.all("16"), gap = "8", backgroundColor = "global_color_white_100", visible = state.selectedIssueType?.showRadio == true, justifyContent = VerticalAlignment.Center, alignItems = HorizontalAlignment.Left), content = {
        BindText(DeviceInfoFacade.localize("FeedbackSubmit_WhoHasTheIssue"), style = TextStyle3(fontSize = "16", fontWeight = FontWeight.Bold, textColor = "global_color_black_100"));
        BindRow(style = FlexStyle2(width = "fill-container", padding = BindPadding.all("8"), borderColor = "global_grey_90", borderWidth = "1", radius = BindRadius.all("8"), justifyContent = JustifyContent.Left, alignItems = AlignItems.Center), event = ResizeEvent(onClick = onWhoClick, onClickFeedback = BindUIClickFeedback.VIBRATE), content = {
            BindText(if (state.searchText.length > 0) state.searchText else DeviceInfoFacade.localize("FeedbackSubmit_WhoHasTheIssuePlaceHolder"), style = TextStyle3(width = "fill-stretch", fontSize = "16", fontWeight = FontWeight.Bold, textColor = if (state.searchText.length > 0) "global_color_black_100" else "global_grey_80"));
            BindImage("./assets/feedback-arrow.png", style = ImageStyle(width = "16", height = "16", scaleMode = ContentScale.CROP))
        })
    })
}

/**
 * Takes no state and always offers the same two choices. The partner item reports false and the
 * you item reports true; each then calls onCloseWhoSheet.
 */
@Composable
private fun WhoSheet(onWhoSelected: suspend (Boolean) -> Unit, onCloseWhoSheet: suspend () -> Unit) {
    BindColumn(style = FlexStyle(width = "fill-container", padding = BindPadding.all("16"), gap = "8"), content = {
        GlobalActionItemCenter(DeviceInfoFacade.localize("global_user_partner"), onClick = {
            onWhoSelected(false);
            onCloseWhoSheet()
        });
        GlobalActionItemCenter(DeviceInfoFacade.localize("global_user_you"), onClick = {
            onWhoSelected(true);
            onCloseWhoSheet()
        })
    })
}

/**
 * Shown only when showSelectLocation is true on the selected issue type.
 */
@Composable
internal fun RightPlaceGroup(state: FeedbackState, onLocationClick: suspend () -> Unit) {
    // The second text acts as a link: it shows state.hint, or the localized "select location" text
    // when hint is empty, in link blue, capped at two lines. Tapping it calls onLocationClick with
    // vibration.
    BindColumn(style = FlexStyle(width = "fill-container", padding = BindPadding.all("16"), radius = BindRadius.all("16"), gap = "8", backgroundColor = "global_color_white_100", visible = state.selectedIssueType?.showSelectLocation == true, justifyContent = VerticalAlignment.Center, alignItems = HorizontalAlignment.Left), content = {
        BindText(DeviceInfoFacade.localize("FeedbackSubmit_WhereShouldBeTheCorrectLocationBe"), style = TextStyle3(fontSize = "16", fontWeight = FontWeight.Bold, textColor = "global_color_black_100"));
        BindText(if (state.hint.length > 0) state.hint else DeviceInfoFacade.localize("FeedbackSubmit_SelectLocation"), style = TextStyle3(fontSize = "16", fontWeight = FontWeight.Bold, textColor = "global_link_blue", lineLimit = 2), event = ClickSizeEvent2(onClick = onLocationClick, onClickFeedback = BindUIClickFeedback.VIBRATE))
    })
}

/**
 * Shown only when the selected issue type's showSnapshot is true; a null type hides it.
 */
@Composable
internal fun ScreenshotGroup(
    state: FeedbackState,
    onScreenshotAddClick: suspend () -> Unit,
    onScreenshotDeleteClick: suspend (Int) -> Unit
) {
    // The strip scrolls horizontally at a fixed height of 100. It starts with the add tile,
    // followed by one tile per URL in imageUrls order. For example, with two URLs the add tile
    // comes first, then the tiles for indices 0 and 1.
    BindColumn(style = FlexStyle(width = "fill-container", padding = BindPadding.all("16"), radius = BindRadius.all("16"), gap = "8", backgroundColor = "global_color_white_100", visible = state.selectedIssueType?.showSnapshot == true, justifyContent = VerticalAlignment.Center, alignItems = HorizontalAlignment.Left), content = {
        BindText(DeviceInfoFacade.localize("FeedbackSubmit_IssueScreenshot"), style = TextStyle3(fontSize = "16", fontWeight = FontWeight.Bold, textColor = "global_color_black_100"));
        BindScrollView(StackStyle2(width = "fill-container", height = "100", isVertical = false), content = {
            AddScreenshotTile(state, onScreenshotAddClick);
            state.imageUrls.forEachIndexed { index, url ->
                ScreenshotItem(url, index, onScreenshotDeleteClick)
            }
        })
    })
}

/**
 * The index is the position in imageUrls at the time of the last render. Deleting index 0 of three
 * makes the remaining items indices 0 and 1 on the next render, so the caller's list and this
 * index must stay aligned.
 */
@Composable
private fun ScreenshotItem(url: String, index: Int, onScreenshotDeleteClick: suspend (Int) -> Unit) {
    // The outer stack aligns to top-end, and the inner column fills the tile with right and top
    // alignment. Together they pin the 24 by 24 round black delete badge to the image's top-right
    // corner. Only the badge, not the image, reports the delete tap.
    BindStack(style = BoxStyle3(width = "80", height = "100", stackAlign = StackAlign.TopEnd), content = {
        BindImage(url, style = ImageStyle(width = "80", height = "100", radius = BindRadius.all("8"), scaleMode = ContentScale.CROP));
        BindColumn(style = FlexStyle(width = "fill-container", height = "fill-container", alignItems = HorizontalAlignment.Right, justifyContent = VerticalAlignment.Top), content = {
            BindStack(style = BoxStyle3(width = "24", height = "24", radius = BindRadius.all("12"), backgroundColor = "global_color_black_100", stackAlign = StackAlign.Center), event = FrameSizeEvent(onClick = { onScreenshotDeleteClick(index) }, onClickFeedback = BindUIClickFeedback.VIBRATE_AND_PRESS), content = {
                BindImage("./assets/cross-14.png", style = ImageStyle(width = "15", height = "15", scaleMode = ContentScale.CROP))
            })
        })
    })
}

/**
 * Placed first in the strip. A tap only calls onScreenshotAddClick; adding the image to imageUrls
 * is left to the caller.
 */
@Composable
private fun AddScreenshotTile(state: FeedbackState, onScreenshotAddClick: suspend () -> Unit) {
    // The add tile hides once five screenshots are attached.
    BindStack(style = BoxStyle3(width = "80", height = "100", radius = BindRadius.all("8"), visible = state.imageUrls.size < 5, stackAlign = StackAlign.Center), event = FrameSizeEvent(onClick = onScreenshotAddClick, onClickFeedback = BindUIClickFeedback.VIBRATE_AND_PRESS), content = {
        BindImage("./assets/add-screenshot.png", style = ImageStyle(width = "24", height = "24", scaleMode = ContentScale.CROP))
    })
}

/**
 * The date and time labels are fixed localized texts and never show the chosen value. Tapping them
 * only calls onDateClick or onTimeClick, while the pickers themselves live in
 * FeedbackSubmitContentView and open on the urgent and checked flags.
 */
@Composable
internal fun WhenGroup(state: FeedbackState, onDateClick: suspend () -> Unit, onTimeClick: suspend () -> Unit) {
    // Visibility here comes from state.pending rather than from a flag on the selected issue type,
    // so this card can show even when selectedIssueType is null.
    BindColumn(style = FlexStyle(width = "fill-container", padding = BindPadding.all("16"), radius = BindRadius.all("16"), gap = "8", backgroundColor = "global_color_white_100", visible = state.pending, justifyContent = VerticalAlignment.Center, alignItems = HorizontalAlignment.Left), content = {
        BindText(DeviceInfoFacade.localize("FeedbackSubmit_WhenDidItHappen"), style = TextStyle3(fontSize = "16", fontWeight = FontWeight.Bold, textColor = "global_color_black_100"));
        BindRow(style = FlexStyle2(width = "fill-container", gap = "8", justifyContent = JustifyContent.Center, alignItems = AlignItems.Center), content = {
            BindText(DeviceInfoFacade.localize("FeedbackSubmit_DateIssue"), style = TextStyle3(fontSize = "16", textColor = "global_link_blue"), event = ClickSizeEvent2(onClick = onDateClick, onClickFeedback = BindUIClickFeedback.VIBRATE));
            BindText(DeviceInfoFacade.localize("FeedbackSubmit_TimeIssue"), style = TextStyle3(fontSize = "16", textColor = "global_link_blue"), event = ClickSizeEvent2(onClick = onTimeClick, onClickFeedback = BindUIClickFeedback.VIBRATE))
        })
    })
}
