// Stand-in for the map library's constants interface (no registry serves the library).
package org.andnav.osm.constants;

public interface OpenStreetMapConstants {
}
