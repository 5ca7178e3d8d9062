/*
 * Callback receiving a selected id; it extends Serializable so implementations can be serialized.
 */
package uk.co.quavovex.listener;

import java.io.Serializable;

public interface PhotoListener extends Serializable {

    void selectedId(String id);

}
