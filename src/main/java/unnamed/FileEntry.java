package unnamed;

/**
 * Holds a file's name, path, MIME type and byte size, set at construction, and returns them
 * through the FileMetadata accessors; the fields are public and can still be changed afterwards.
 */
public class FileEntry implements FileMetadata {
	public String name;
	public String path;
	public String mimeType;
	public long byteSize;

	public FileEntry(String name, String path, String mimeType, long size) {
		this.name = name;
		this.path = path;
		this.mimeType = mimeType;
		this.byteSize = size;
	}

	@Override
	public String name() {
		return name;
	}

	@Override
	public long size() {
		return byteSize;
	}

	@Override
	public String getMimeType() {
		return mimeType;
	}

	@Override
	public String getPath() {
		return path;
	}
}
