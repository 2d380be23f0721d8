package params

/**
 * A value handed to a page when it is opened (RouteHelperImpl keeps it by route until the page
 * takes it).
 */
interface PageParam
