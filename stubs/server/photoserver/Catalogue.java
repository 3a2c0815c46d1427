// Stand-in photo server's data (not the app's code): what data/photos.json holds, and the changes tests make to it.
package photoserver;

import com.google.gson.Gson;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The albums, sub-albums, photos and search trends the server answers from. Each part has a version; a change
 * raises the version of the part it touches, so a client that sends an older version gets that part again.
 * Callers that read or change it from several threads synchronize on it.
 */
public class Catalogue {

    public static class Versions {
        public int albums;
        public int subAlbums;
        public int trends;
        public int updates;
        public int removals;
    }

    public static class Album {
        public String id;
        public String name;
        public int showOrder;
        public boolean showOnTabs;
        /** The id of the photo shown as the album's cover. */
        public int cover;
    }

    public static class SubAlbum {
        public int id;
        public String album;
        public String code;
        public String name;
        public int order;
    }

    public static class Photo {
        public int id;
        public String album;
        public String subAlbum;
        public String tags;
        public int width;
        public int height;
        /** The colour of the image, as #rrggbb. */
        public String color;
        /** The file under images/ that the photo and its thumbnail are served from. */
        public String image;
        /** The update version that last changed the photo, 0 if none did. */
        public int changedIn;
    }

    public Versions versions;
    public List<Album> albums;
    public List<SubAlbum> subAlbums;
    public List<Photo> photos;
    public List<String> trends;
    /** The ids of dropped photos, each with the removal version that dropped it. */
    public final Map<Integer, Integer> removed = new LinkedHashMap<>();
    /** The folder of the image files. */
    public transient Path images;

    public static Catalogue load(Path dataDir) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataDir.resolve("photos.json"))) {
            Catalogue catalogue = new Gson().fromJson(reader, Catalogue.class);
            catalogue.images = dataDir.resolve("images");
            return catalogue;
        }
    }

    public Photo photo(int id) {
        for (Photo photo : photos) {
            if (photo.id == id) return photo;
        }
        return null;
    }

    public List<Photo> photosOf(String album) {
        List<Photo> found = new ArrayList<>();
        for (Photo photo : photos) {
            if (photo.album.equals(album)) found.add(photo);
        }
        return found;
    }

    /** Adds a photo under the next free id; its size and colour are read from its image file. The album counts change. */
    public synchronized Photo addPhoto(String album, String subAlbum, String tags, String image) throws IOException {
        Photo photo = new Photo();
        for (Photo other : photos) {
            photo.id = Math.max(photo.id, other.id);
        }
        for (int id : removed.keySet()) {
            photo.id = Math.max(photo.id, id);
        }
        photo.id++;
        photo.album = album;
        photo.subAlbum = subAlbum;
        photo.tags = tags;
        photo.image = image;
        BufferedImage picture = ImageIO.read(images.resolve(image).toFile());
        photo.width = picture.getWidth();
        photo.height = picture.getHeight();
        photo.color = String.format("#%06x", picture.getRGB(0, 0) & 0xffffff);
        photos.add(photo);
        versions.albums++;
        return photo;
    }

    public synchronized void changePhoto(int id, String tags) {
        Photo photo = photo(id);
        photo.tags = tags;
        photo.changedIn = ++versions.updates;
    }

    /** Drops a photo; clients that hold it get its id in the removal list. The album counts change. */
    public synchronized void removePhoto(int id) {
        photos.remove(photo(id));
        removed.put(id, ++versions.removals);
        versions.albums++;
    }
}
