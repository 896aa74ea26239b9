/*
 * Stand-in for the M3G (JSR 184) renderer, which no registry serves: only what the ball calls.
 */
package javax.microedition.m3g;

import java.util.Vector;

/**
 * A scene object with a user id; find searches it and the objects it holds.
 */
public abstract class Object3D {

    private int userID = 0;
    private final Vector held = new Vector();

    public final int getUserID() {
        return this.userID;
    }

    public final void setUserID(int userID) {
        this.userID = userID;
    }

    /**
     * This object or the first object it holds, at any depth, whose user id is userID; else null.
     */
    public final Object3D find(int userID) {
        // Held objects are searched depth-first in the order they were added, and the first match
        // wins. M3G lets an implementation return any match.
        if (this.userID == userID) {
            return this;
        }
        for (int i = 0; i < this.held.size(); i++) {
            Object3D found = ((Object3D) this.held.elementAt(i)).find(userID);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    final void hold(Object3D object) {
        this.held.addElement(object);
    }

    final void release(Object3D object) {
        this.held.removeElement(object);
    }

    final int getHeldCount() {
        return this.held.size();
    }

    final Object3D getHeld(int index) {
        return (Object3D) this.held.elementAt(index);
    }
}
