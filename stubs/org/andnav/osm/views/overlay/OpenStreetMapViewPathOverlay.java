// Stand-in for the map library's path overlay (no registry serves the library); the app only
// declares fields of this type.
package org.andnav.osm.views.overlay;

/**
 * This class is empty, while the library's path overlay collects points and draws them as a line.
 */
public class OpenStreetMapViewPathOverlay {
}
