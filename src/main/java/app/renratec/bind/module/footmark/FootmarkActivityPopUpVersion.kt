/*
 * A separately named activity that reuses FootmarkActivityV3 unchanged, adding no members.
 */
package app.renratec.bind.module.footmark

class FootmarkActivityPopUpVersion : FootmarkActivityV3() {

}
