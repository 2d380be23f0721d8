/*
 * Holds an app package name and page name, and treats two scopes as equal when the package prefix
 * and the page names loosely match.
 */
package appscope

class AppScope(
    var packageName:String,
    var pageName: String,
){
    override fun equals(other: Any?): Boolean {
        if (other == null || other !is AppScope) return false
        // The receiver's package must start with the other's package. An empty page matches any
        // page. Otherwise one page name must end with the other after a dot or dollar sign, so
        // "a.Main$Inner" matches "Inner".
        return packageName.startsWith(other.packageName)
                && (pageName == other.pageName
                || pageName.isEmpty()
                || other.pageName.isEmpty()
                || pageName.endsWith(".${other.pageName}")
                || pageName.endsWith("\$${other.pageName}")
                || other.pageName.endsWith(".${pageName}")
                || other.pageName.endsWith("\$${pageName}")
                )
    }

    override fun hashCode(): Int {
        // equals matches by prefix and suffix, so equal scopes can only share a constant hash.
        return 0
    }

    override fun toString(): String {
        return "AppScope(packageName=$packageName, pageName=$pageName)"
    }
}
