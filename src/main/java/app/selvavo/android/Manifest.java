/*
 * Defines the app's own permission names as string constants in a nested permission class.
 */
package app.selvavo.android;

public final class Manifest {
    
    public static final class permission {
	    
	    public static final String MAPS_RECEIVE = "app.selvavo.android.permission.MAPS_RECEIVE";
    	public static final String C2D_MESSAGE                = "app.selvavo.android.permission.C2D_MESSAGE";
    }
    
}
