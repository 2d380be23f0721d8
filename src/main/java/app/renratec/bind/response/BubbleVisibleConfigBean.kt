/*
 * Holds bubble display settings: an Int mode code whose default comes from
 * BubbleDisplayMode.NONE.value, plus small and big visibility flags that default to false. All
 * three have defaults, so a JSON object missing any of them still builds.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonClass
import tb.BubbleDisplayMode

@JsonClass(
   generateAdapter = true
)
public data class BubbleVisibleConfigBean(
   var bubbleVisibleType: Int = BubbleDisplayMode.NONE.value,
   var showSmallBubble: Boolean = false,
   val showBigBubble: Boolean = false
) {
   public override fun toString(): String {
      return "BubbleVisibleConfigBean(bubbleVisibleType=${this.bubbleVisibleType}, showSmallBubble=${this.showSmallBubble}, showBigBubble=${this.showBigBubble})"
   }

   public override fun hashCode(): Int {
      // bubbleVisibleType and showSmallBubble are var and both feed this hash. Changing either one
      // on an instance already stored in a hash-based set or map leaves that instance filed under
      // its old hash.
      return (Integer.hashCode(this.bubbleVisibleType) * 31 + java.lang.Boolean.hashCode(this.showSmallBubble)) * 31 +
         java.lang.Boolean.hashCode(this.showBigBubble)
   }

   public override operator fun equals(other: Any?): Boolean {
      if (this === other) {
         return true
      } else if (other !is BubbleVisibleConfigBean) {
         return false
      } else {
         if (this.bubbleVisibleType != other.bubbleVisibleType) {
            return false
         } else if (this.showSmallBubble != other.showSmallBubble) {
            return false
         } else {
            return this.showBigBubble == other.showBigBubble
         }
      }
   }
}
