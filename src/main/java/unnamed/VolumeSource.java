package unnamed;

public abstract class VolumeSource {

	/**
	 * Subclasses implement onVolumeChanged, which receives a VolumeSource.
	 */
	public abstract static class VolumeListener {
		public abstract void onVolumeChanged(VolumeSource volumeSource);
	}

}
