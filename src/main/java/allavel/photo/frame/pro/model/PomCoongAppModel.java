/*
 * Data holder for one listed app (id, name, package, URI, description) that orders itself by its
 * priority field, so sorting a collection of them runs from lowest to highest priority.
 */
package allavel.photo.frame.pro.model;

public class PomCoongAppModel implements Comparable<PomCoongAppModel> {
	private int comicId;
	private String comicName;
	private String comicPackageName;
	private String comicUri;
	private String comicDescription;
	private int priority;

	public void setComicId(int comicId) {
		this.comicId = comicId;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setComicName(String comicName) {
		this.comicName = comicName;
	}

	public void setComicPackageName(String comicPackageName) {
		this.comicPackageName = comicPackageName;
	}

	public void setComicUri(String comicUri) {
		this.comicUri = comicUri;
	}

	public void setComicDescription(String comicDescription) {
		this.comicDescription = comicDescription;
	}

	public int getComicId() {
		return comicId;
	}

	public String getComicName() {
		return comicName;
	}

	public String getComicPackageName() {
		return comicPackageName;
	}

	public String getComicUri() {
		return comicUri;
	}

	public String getComicDescription() {
		return comicDescription;
	}

	/**
	 * Returns 1, -1 or 0 by comparing the two priorities rather than subtracting them, so very
	 * large or negative values cannot overflow. For example, priority 3 against 5 gives -1, so the
	 * 3 sorts first. Equal priorities give 0, which leaves their relative order to the sort.
	 */
	@Override
	public int compareTo(PomCoongAppModel another) {
		int i = 0;
		if (this.priority > another.getPriority()) {
			i = 1;
		} else if (this.priority < another.getPriority()) {
			i = -1;
		}
		return i;
	}

}
