/*
 * Empty package-private class; it declares no fields or methods.
 */
package com.dramevia.wk.ui.share;

class ShareBase {
}
