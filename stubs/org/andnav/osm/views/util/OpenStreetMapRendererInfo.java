// Stand-in for the map library's list of tile renderers (no registry serves the library):
// one renderer per name key; no tile is fetched.
package org.andnav.osm.views.util;

import com.FendaRen.android.GPSTest.ResourceProxy;

/**
 * Each entry keeps only a name key; the library's renderers also carry tile URLs and zoom ranges.
 */
public enum OpenStreetMapRendererInfo {
	OSMARENDER(ResourceProxy.string.osmarender),
	MAPNIK(ResourceProxy.string.mapnik),
	CYCLEMAP(ResourceProxy.string.cyclemap),
	OPENAREAL_SAT(ResourceProxy.string.openareal_sat),
	BASE(ResourceProxy.string.base),
	TOPO(ResourceProxy.string.topo),
	HILLS(ResourceProxy.string.hills),
	CLOUDMADE_SMALL(ResourceProxy.string.cloudmade_small),
	CLOUDMADE_STANDARD(ResourceProxy.string.cloudmade_standard),
	UNKNOWN(ResourceProxy.string.unknown);

	public final ResourceProxy.string NAME;

	OpenStreetMapRendererInfo(final ResourceProxy.string name) {
		NAME = name;
	}
}
