// Stand-in for the app's server, which cannot be had: one small HTTP server answering the app's
// requests (accounts, invitations, messages, fuel stations, dangers, members, notes, reports) from
// tables kept in memory and loaded from a seed file of lines "TABLE|...". The app reaches it through
// the JVM's HTTP proxy setting (http.proxyHost/http.proxyPort = 127.0.0.1 and its port).
// The voice notes' host is an FTP server (Apache FtpServer, user FTP_USER, port 21) whose home is
// the notes folder; uploads go to its folder COT, which the HTTP port serves back as /Process/<file>.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrafficServer {

	/** A danger line's 12 fields; for M, field 10 is given as minutes since {@link #seen}. */
	static class Danger {
		final String[] f;
		long seen = System.currentTimeMillis();

		Danger(String[] f) {
			this.f = f;
		}

		String line() {
			String[] out = f.clone();
			if (out[2].equals("M")) {
				out[10] = String.valueOf((System.currentTimeMillis() - seen) / 60000);
			}
			return String.join(",", out);
		}
	}

	final List<String[]> accounts = new ArrayList<String[]>(); // pseudo, password, email, key, country
	final List<String[]> invitations = new ArrayList<String[]>(); // key, address
	final List<String[]> messages = new ArrayList<String[]>(); // lat, lon, date#pseudo#message
	final List<String[]> stations = new ArrayList<String[]>(); // lat, lon, lieu, station, gasoil, sp95, sp98, date, ID
	final List<Danger> dangers = new ArrayList<Danger>();
	final Map<String, String[]> members = new HashMap<String, String[]>(); // key -> lat, lon, speed, angle, route, date, visible, pseudo
	final Map<String, Integer> contributions = new HashMap<String, Integer>();
	final File notesFolder; // the uploads: the FTP home's folder COT
	private final HttpServer http;
	private final FtpServer ftp;

	public TrafficServer(File seed, int port, File notesFolder) throws Exception {
		this.notesFolder = new File(notesFolder, "COT");
		this.notesFolder.mkdirs();
		for (String line : Files.readAllLines(seed.toPath(), StandardCharsets.UTF_8)) {
			String[] p = line.split("\\|", -1);
			switch (p[0]) {
			case "ACCOUNT": accounts.add(new String[] { p[1], p[2], p[3], p[4], p[5] }); break;
			case "MESSAGE": messages.add(new String[] { p[1], p[2], p[3] }); break;
			case "STATION": stations.add(new String[] { p[1], p[2], p[3], p[4], p[5], p[6], p[7], p[8], p[9] }); break;
			case "DANGER": dangers.add(new Danger(p[1].split(","))); break;
			case "MEMBER": members.put(p[1], p[2].split(",")); break;
			case "CONTRIB": contributions.put(p[1], Integer.valueOf(p[2])); break;
			default: break;
			}
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();

		FtpServerFactory ftpFactory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(21);
		DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
		data.setPassiveAddress("127.0.0.1");
		listener.setDataConnectionConfiguration(data.createDataConnectionConfiguration());
		ftpFactory.addListener("default", listener.createListener());
		UserManager users = new PropertiesUserManagerFactory().createUserManager();
		BaseUser user = new BaseUser();
		user.setName("FTP_USER");
		user.setPassword("FTP_PASSWORD");
		user.setHomeDirectory(notesFolder.getAbsolutePath());
		user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
		users.save(user);
		ftpFactory.setUserManager(users);
		ftp = ftpFactory.createServer();
		ftp.start();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		ftp.stop();
	}

	static double km(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return q;
	}

	private synchronized void handle(HttpExchange ex) {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		int status = 200;
		byte[] body;
		try {
			String page = path.substring(path.lastIndexOf('/') + 1);
			File note = new File(notesFolder, page);
			if (!page.endsWith(".php") && note.isFile()) {
				body = Files.readAllBytes(note.toPath());
			} else {
				body = answer(page, q).getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			status = 500;
			body = ("ERROR " + e).getBytes(StandardCharsets.UTF_8);
		}
		try {
			ex.sendResponseHeaders(status, body.length);
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		} catch (Exception e) {
			ex.close();
		}
	}

	String answer(String page, Map<String, String> q) {
		String a = q.getOrDefault("a", "");
		String key = q.getOrDefault("key", "");
		switch (page) {
		case "CRS-CREATE-ACCOUNT.php":
			for (String[] acc : accounts) {
				if (acc[0].equalsIgnoreCase(q.get("pseudo"))) {
					return "KO";
				}
			}
			accounts.add(new String[] { q.get("pseudo"), q.get("password"), q.get("email"), key, q.get("country") });
			return "OK";
		case "CRS-SELECT-ACCOUNT.php":
			for (String[] acc : accounts) {
				if (acc[2].equalsIgnoreCase(q.get("email")) && acc[1].equals(q.get("password"))) {
					return acc[3] + "," + acc[0];
				}
			}
			return "Compte inexistant";
		case "CRS-CREATE-INVITATION.php":
			if (pseudo(key) == null || !q.getOrDefault("invite", "").contains("@")) {
				return "KO";
			}
			invitations.add(new String[] { key, q.get("invite") });
			return "OK";
		case "CRS-MESSAGES.php":
			return around(messages, q, "1".equals(q.get("filtre")) ? 100 : Double.MAX_VALUE, 2);
		case "CRS-CARBURANT.php":
			if (a.equals("UPD_CARB")) {
				for (String[] s : stations) {
					if (s[8].equals(q.get("ID"))) {
						s[4] = q.get("carb1");
						s[5] = q.get("carb2");
						s[6] = q.get("carb3");
						s[7] = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
						return "UPD_OK";
					}
				}
				return "KO";
			}
			List<String[]> lines = new ArrayList<String[]>();
			for (String[] s : stations) {
				lines.add(new String[] { s[0], s[1], String.join("#", s[2], s[3], s[4], s[5], s[6], s[7], s[8]) });
			}
			return around(lines, q, 30, 2);
		case "CRS-DATA.php":
			return data(a, q, key);
		case "CRS-UPDATE.php":
			if (a.equals("POS")) {
				String pseudo = pseudo(key);
				members.put(key, new String[] { q.get("lat"), q.get("lon"), q.get("speed"), q.get("angle"), q.get("route"),
						new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date()),
						String.valueOf((int) Double.parseDouble(q.getOrDefault("visible", "1"))), pseudo == null ? "Anonyme" : pseudo });
				return String.valueOf(stars(key));
			}
			if (!report(a.split(","), key)) {
				return "KO";
			}
			contributions.merge(key, 1, Integer::sum);
			return "OK";
		default:
			return "KO";
		}
	}

	private String pseudo(String key) {
		for (String[] acc : accounts) {
			if (acc[3].equals(key)) {
				return acc[0];
			}
		}
		return null;
	}

	private int stars(String key) {
		return Math.min(6, contributions.getOrDefault(key, 0));
	}

	/** Lines whose position (fields 0 and 1) is within the radius of the request's position. */
	private static String around(List<String[]> rows, Map<String, String> q, double radius, int column) {
		double lat = Double.parseDouble(q.get("lat")), lon = Double.parseDouble(q.get("lon"));
		StringBuilder out = new StringBuilder();
		for (String[] r : rows) {
			if (km(lat, lon, Double.parseDouble(r[0]), Double.parseDouble(r[1])) <= radius) {
				out.append(r[column]).append('\n');
			}
		}
		return out.toString();
	}

	private String data(String a, Map<String, String> q, String key) {
		List<String[]> rows = new ArrayList<String[]>();
		if (a.equals("MOBBY")) {
			for (Map.Entry<String, String[]> m : members.entrySet()) {
				if (!m.getKey().equals(key)) {
					rows.add(new String[] { m.getValue()[0], m.getValue()[1], String.join(",", m.getValue()) });
				}
			}
		} else if (a.equals("NOTES")) {
			File[] files = notesFolder.listFiles((dir, name) -> name.endsWith(".3gp"));
			for (int i = 0; files != null && i < files.length; i++) {
				String owner = files[i].getName().replace(".3gp", "");
				String[] at = members.get(owner);
				if (at != null) {
					String who = pseudo(owner) == null ? "Anonyme" : pseudo(owner);
					rows.add(new String[] { at[0], at[1], String.join(",", String.valueOf(i + 1), at[0], at[1], "N", files[i].getName(), who, "Note vocale") });
				}
			}
		} else {
			String types = a.equals("RADARS") ? "FMRT" : a.equals("ACCIDENTS") ? "A" : a.equals("BOUCHONS") ? "B" : "";
			for (Danger d : dangers) {
				if (!types.isEmpty() && types.contains(d.f[2])) {
					rows.add(new String[] { d.f[0], d.f[1], d.line() });
				}
			}
		}
		return around(rows, q, 50, 2);
	}

	private Danger at(String lat, String lon) {
		Danger nearest = null;
		double best = 0.05;
		for (Danger d : dangers) {
			double k = km(Double.parseDouble(lat), Double.parseDouble(lon), Double.parseDouble(d.f[0]), Double.parseDouble(d.f[1]));
			if (k <= best) {
				best = k;
				nearest = d;
			}
		}
		return nearest;
	}

	/** A report "TYPE,lat,lon,angle,speed,date" (UPD_POS_TRON: "TYPE,lat,lon,lat2,lon2,date"). */
	private boolean report(String[] r, String key) {
		String type = r[0];
		String day = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
		String stars = String.valueOf(stars(key));
		String[][] added = {
				{ "UPD_FIX", "F", "999", "" }, { "UPD_RAD", "M", "999", "" }, { "UPD_TRON", "T", "999", "" },
				{ "UPD_ACC", "A", "999", "" }, { "UPD_FEU", "F", "666", "RADAR FEU" } };
		for (String[] kind : added) {
			if (type.equals(kind[0])) {
				dangers.add(new Danger(new String[] { r[1], r[2], kind[1], kind[2], r[3], "0", "0", "V", kind[3], stars, day,
						kind[1].equals("T") ? "1000" : "0" }));
				return true;
			}
		}
		Danger d = at(r[1], r[2]);
		if (d == null) {
			return false;
		}
		if (type.startsWith("UPD_CONF_") && type.endsWith("PRES")) {
			d.f[5] = String.valueOf(Integer.parseInt(d.f[5]) + 1);
			d.seen = System.currentTimeMillis();
		} else if (type.startsWith("UPD_CONF_") && type.endsWith("ABS")) {
			d.f[6] = String.valueOf(Integer.parseInt(d.f[6]) + 1);
		} else if (type.startsWith("UPD_SPEED_")) {
			d.f[3] = r[4];
		} else if (type.equals("UPD_POS_TRON")) {
			d.f[11] = String.valueOf(Math.round(km(Double.parseDouble(r[1]), Double.parseDouble(r[2]), Double.parseDouble(r[3]), Double.parseDouble(r[4])) * 1000));
		} else if (type.equals("UPD_TAILLE_TRON")) {
			d.f[11] = String.valueOf(Integer.parseInt(d.f[11]) + 1000);
		} else {
			return false;
		}
		return true;
	}

	/** java server.TrafficServer seed-file [http-port] [notes-folder] */
	public static void main(String[] args) throws Exception {
		TrafficServer s = new TrafficServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080,
				new File(args.length > 2 ? args[2] : "target/notes"));
		System.out.println("Server stand-in on 127.0.0.1:" + s.port());
	}
}
