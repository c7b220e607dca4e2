/*
 * Declares an interface with no members, so implementers need no methods.
 */
package com.dramevia.wk.callback

interface ItemCallback {
}
