/*
 * Holds the map sheet's image path, flip and undo/redo flags, size and transform as Compose state
 * so edits recompose readers. Width and height are kept as text, both starting at 320, while
 * offsets, scale and rotation use primitive float and int state.
 */
package app.home.map

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class MapSheetState {
    var imagePath by mutableStateOf("")

    var flipped by mutableStateOf(false)

    var canUndo by mutableStateOf(false)

    var canRedo by mutableStateOf(false)

    var widthDp by mutableStateOf("320")

    var heightDp by mutableStateOf("320")

    var offsetX by mutableFloatStateOf(0f)

    var offsetY by mutableFloatStateOf(0f)

    /**
     * A scale of 1 means no zoom.
     */
    var scale by mutableFloatStateOf(1f)

    /**
     * Rotation is kept in whole degrees, starting at 0.
     */
    var rotationDegrees by mutableIntStateOf(0)
}
