/*
 * A base class with the constant ID_UNKNOWN (-1) and a companion instance that has no members.
 */
package vn.torletix.mobile;

public class Item {

    public static final class ItemCompanion {
        private ItemCompanion() {
        }

        /**
         * The marker is ignored. This constructor only forwards to the private one.
         */
        public ItemCompanion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
    public static final int ID_UNKNOWN = -1;
    public static final Item.ItemCompanion Companion = new Item.ItemCompanion((kotlin.jvm.internal.DefaultConstructorMarker)null);


}
