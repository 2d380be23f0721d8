package bind.device.location

import app.motion.events.LocationError
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

internal object LocationListenerImpl {

	/**
	 * Hands out a suspending invoke that waits on one shared deferred; every caller gets the same
	 * result, or the same exception if it completed exceptionally.
	 */
	class AggregateResultAwaiter(
		private val deferred: CompletableDeferred<SingleLocationAggregateResult>,
	) {
		@Suppress("ArgumentListAtStart")
		suspend operator fun	CoroutineScope.invoke(
		): SingleLocationAggregateResult =
			deferred.await()
	}

	/**
	 * Orders errors by ascending primary distance; equal distances compare as 0, so ties are left
	 * for a wrapping comparator to break.
	 */
	class PrimaryDistanceComparator : Comparator<LocationError> {
		override fun compare(o1: LocationError, o2: LocationError): Int = compareValues(
			LocationListenerImpl.primaryDistance(o1),
			LocationListenerImpl.primaryDistance(o2),
		)
	}

	// Breaks ties of the delegate by the fallback distance.
	class FallbackDistanceComparator(
		private val delegate: Comparator<LocationError>,
	) : Comparator<LocationError> {
		override fun compare(o1: LocationError, o2: LocationError): Int {
			val c = delegate.compare(o1, o2)
			if (c != 0) {
				return c
			}
			// Only reached when the delegate reports a tie.
			return compareValues(
				LocationListenerImpl.fallbackDistance(o1),
				LocationListenerImpl.fallbackDistance(o2),
			)
		}
	}

}
