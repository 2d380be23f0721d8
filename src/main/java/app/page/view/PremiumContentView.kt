/*
 * Builds a premium purchase section as one vertical column with four parts: a bold title row, a
 * horizontally scrolling strip of feature cards, a centred row of product tiles and a list of
 * tappable description rows. PremiumContentView hands slices of the ProductTextState to private
 * composables. The product tiles compare their position with pageIndex to decide which one gets a
 * border. Taps on a tile or on a description row go back to the caller's suspend callbacks as a
 * list index, so the caller owns selection and any state change. These functions keep no state of
 * their own.
 */
package app.page.view

import app.bridge2.StringBridge
import app.ui.event.FrameSizeEvent
import app.ui.event.ResizeEvent
import androidx.compose.runtime.Composable
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.page.foundation.ui.paster.BindImage
import app.renratec.bind.page.foundation.ui.paster.BindRow
import app.renratec.bind.page.foundation.ui.paster.BindStack
import app.renratec.bind.page.foundation.ui.paster.BindText
import app.renratec.bind.page.foundation.ui.paster.BindScrollView
import app.renratec.bind.repository.response.ProductItemResp
import app.renratec.bind.repository.response.TextItemResp
import ui.style.AlignItems
import ui.style.FontWeight
import ui.style.HorizontalAlignment
import ui.style.JustifyContent
import ui.style.StackAlign
import ui.style.TextAlign
import ui.style.VerticalAlignment
import app.bind.BindOffset
import app.bind.BindPadding
import app.bind.BindRadius
import app.bind.BindUIClickFeedback
import app.facade.DeviceInfoFacade
import app.home.map.PremiumFeatureItem
import app.home.map.ProductTextState
import ui.style.BoxStyle3
import ui.style.FlexStyle
import ui.style.FlexStyle2
import ui.style.ImageStyle
import ui.style.StackStyle2
import ui.style.TextStyle3

/**
 * onProductClick receives the position of the tapped tile in model.productItems, and
 * onDescriptionClick receives the position of the tapped row in model.textLists. Neither callback
 * is told anything else, so the caller must look the item up in the same lists it passed in.
 */
@Composable
public fun PremiumContentView(
    model: ProductTextState,
    featureList: List<PremiumFeatureItem>,
    onProductClick: suspend (Int) -> Unit,
    onDescriptionClick: (suspend (Int) -> Unit)
) {
    BindColumn(
        style = FlexStyle(
            width = "fill-container",
            padding = BindPadding(top = "16"),
            gap = "8",
            justifyContent = VerticalAlignment.Top,
            alignItems = HorizontalAlignment.Center,
        )
    ) {
        // Each inner list of secondaryTextLists becomes one group of texts in the title row.
        Title(
            texts = model.secondaryTextLists
        )

        Features(
            featureList = featureList
        )

        // pageIndex is compared with each tile's position. A value outside the list, such as -1 or
        // the list size, leaves every tile unbordered.
        Products(
            list = model.productItems,
            selectedIndex = model.pageIndex,
            onClick = onProductClick
        )

        Description(
            texts = model.textLists,
            onClick = onDescriptionClick
        )
    }
}

/**
 * The outer list gives groups placed side by side in one centred row with a gap of 8. The items of
 * an inner list are placed next to each other with no gap, so [[a, b], [c]] shows "ab", a gap,
 * then "c". An item with null content shows as an empty string, not as a missing view.
 */
@Composable
private fun Title(
    texts: List<List<TextItemResp>>
) {
    BindRow(
        style = FlexStyle2(
            width = "fill-container",
            gap = "8",
            justifyContent = JustifyContent.Center,
            alignItems = AlignItems.Center
        )
    ) {
        texts.forEach { item ->
            BindRow(
                style = FlexStyle2(
                    justifyContent = JustifyContent.Center,
                    alignItems = AlignItems.Center
                )
            ) {
                item.forEach {
                    BindText(
                        text = it.content ?: "",
                        style = TextStyle3(
                            fontSize = "16",
                            fontWeight = FontWeight.Bold,
                            textColor = "global_color_black_100",
                            textAlign = TextAlign.Left
                        )
                    )
                }
            }
        }
    }
}

@Composable
private fun Features(
    featureList: List<PremiumFeatureItem>
) {
    // isVertical is false, so the strip scrolls sideways and any number of cards fits the
    // full-width container.
    BindScrollView(
        style = StackStyle2(
            width = "fill-container",
            padding = BindPadding(top = "8", bottom = "12"),
            isVertical = false
        )
    ) {
        BindRow(
            style = FlexStyle2(
                clip = false,
                gap = "16",
                alignItems = AlignItems.Center
            )
        ) {
            featureList.forEach { feature ->
                FeatureCard(
                    feature = feature
                )
            }
        }
    }
}

/**
 * The card is a top-aligned stack with 8 of top padding. The 80 by 56 coloured box starts at y 8,
 * and its label is pushed down by another 20, to y 28. The 48 by 36 image is drawn after the box,
 * so it sits on top of it. Its offset of -8 cancels the stack padding, so the image spans y 0 to
 * 36 and overlaps the top of the box.
 */
@Composable
private fun FeatureCard(
    feature: PremiumFeatureItem
) {
    BindStack(
        style = BoxStyle3(
            padding = BindPadding(top = "8"),
            stackAlign = StackAlign.Top
        )
    ) {
        BindStack(
            style = BoxStyle3(
                width = "80",
                height = "56",
                padding = BindPadding(top = "20"),
                backgroundColor = feature.backgroundColor,
                radius = BindRadius.all("24")
            )
        ) {
            // The visible label is the localized string for propertyKey, not the key itself.
            BindText(
                text = DeviceInfoFacade.localize(feature.propertyKey),
                style = TextStyle3(
                    fontSize = "12",
                    textColor = "global_color_black_80",
                    textAlign = TextAlign.Center
                )
            )
        }
        BindImage(
            path = feature.imageUrl,
            style = ImageStyle(
                width = "48",
                height = "36",
                offset = BindOffset(y = "-8")
            )
        )
    }
}

@Composable
private fun Products(
    list: List<ProductItemResp>,
    selectedIndex: Int,
    onClick: (suspend (Int) -> Unit)
) {
    BindRow(
        style = FlexStyle2(
            width = "fill-container",
            padding = BindPadding.horizontal("8"),
            clip = false,
            gap = "16",
            justifyContent = JustifyContent.Center,
            alignItems = AlignItems.Center
        )
    ) {
        // Each tile gets its own lambda that captures its index, so ProductItem needs no index of
        // its own.
        list.forEachIndexed { index, product ->
            ProductItem(
                product = product,
                selected = index == selectedIndex,
                onClick = { onClick(index) }
            )
        }
    }
}

@Composable
private fun ProductItem(
    product: ProductItemResp,
    selected: Boolean,
    onClick: suspend () -> Unit
) {
    // FrameSizeEvent on the outer stack makes the whole 108 by 120 tile tappable, with vibration
    // and press feedback. The inner column and the badge are children of this stack.
    BindStack(
        style = BoxStyle3(
            width = "108",
            height = "120",
            stackAlign = StackAlign.Top
        ),
        event = FrameSizeEvent(onClick = onClick, onClickFeedback = BindUIClickFeedback.VIBRATE_AND_PRESS)
    ) {
        // The border colour and width are set only for the selected tile. Passing null leaves the
        // border unset rather than drawing a zero-width one.
        BindColumn(
            style = FlexStyle(
                width = "108",
                height = "120",
                gap = "4",
                backgroundColor = "global_grey_97",
                borderColor = if (selected) "global_color_black_100" else null,
                borderWidth = if (selected) "1" else null,
                radius = BindRadius.all("24"),
                justifyContent = VerticalAlignment.Center,
                alignItems = HorizontalAlignment.Center
            )
        ) {
            BindText(
                text = product.productName,
                style = TextStyle3(
                    fontSize = "12"
                )
            )
            BindRow(
                style = FlexStyle2(
                    gap = "4",
                    justifyContent = JustifyContent.Center,
                    alignItems = AlignItems.Center
                )
            ) {
                // The currency symbol always comes from the same localized key, whatever the
                // product, and is followed by finalPrice rendered through a string template.
                BindText(
                    text = DeviceInfoFacade.localize("Premium_CurrencySymbol_CNY"),
                    style = TextStyle3(
                        fontSize = "24",
                        fontWeight = FontWeight.Bold
                    )
                )
                BindText(
                    text = "${product.finalPrice}",
                    style = TextStyle3(
                        fontSize = "24",
                        fontWeight = FontWeight.Bold
                    )
                )
            }
            // Hidden when popDesc is null. An empty but non-null list still shows the row, which
            // then has no texts.
            BindRow(
                style = FlexStyle2(
                    visible = product.popDesc != null
                )
            ) {
                (product.popDesc ?: emptyList()).forEach {
                    BindText(
                        text = it.content ?: "",
                        style = TextStyle3(
                            fontSize = "12",
                            textColor = "global_color_black_100",
                            textAlign = TextAlign.Center
                        )
                    )
                }
            }
        }
        // The tip badge is drawn after the column in the top-aligned stack, so it overlays the
        // tile's top edge and is raised a further 8 by its offset. A radius of 9999 rounds the
        // ends fully, giving a pill shape. The badge is hidden whenever StringBridge.isBlankText
        // reports popTip as blank.
        BindText(
            text = product.popTip,
            style = TextStyle3(
                fontSize = "12",
                offset = BindOffset(y = "-8"),
                padding = BindPadding.symmetric(vertical = "4", horizontal = "8"),
                backgroundColor = "global_gold",
                borderColor = "global_color_black_100",
                borderWidth = "1",
                radius = BindRadius.all("9999"),
                visible = !StringBridge.isBlankText(product.popTip)
            )
        )
    }
}

@Composable
private fun Description(
    texts: List<List<TextItemResp>>,
    onClick: (suspend (Int) -> Unit)
) {
    // Rows are stacked with a gap of 4 inside 16 of padding on every side, and they are
    // left-aligned, unlike the centred title and products.
    BindColumn(
        style = FlexStyle(
            width = "fill-container",
            padding = BindPadding.all("16"),
            gap = "4",
            justifyContent = VerticalAlignment.Center,
            alignItems = HorizontalAlignment.Left,
        )
    ) {
        // Each inner list becomes one row whose items sit side by side. Tapping anywhere on the
        // row vibrates and passes the row's position in texts to onClick, so the first row reports
        // 0.
        texts.forEachIndexed { index, item ->
            BindRow(
                style = FlexStyle2(
                    justifyContent = JustifyContent.Left,
                    alignItems = AlignItems.Center
                ),
                event = ResizeEvent(onClick = { onClick(index) }, onClickFeedback = BindUIClickFeedback.VIBRATE)
            ) {
                item.forEach {
                    BindText(
                        text = it.content ?: "",
                        style = TextStyle3(
                            fontSize = "12",
                            fontWeight = FontWeight.Normal,
                            textColor = "global_grey_50",
                            textAlign = TextAlign.Left
                        )
                    )
                }
            }
        }
    }
}
