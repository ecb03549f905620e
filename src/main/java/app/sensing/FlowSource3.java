/*
 * Source whose observeItems returns a kotlinx.coroutines Flow with no element type.
 */
package app.sensing;

import kotlinx.coroutines.flow.Flow;

public interface FlowSource3 {
    Flow observeItems();
}
