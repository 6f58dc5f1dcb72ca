package unnamed;

/** The content of a loaded native ad as the network gave it: title, description and detail text. */
public class AdData {
    private String title, description, detail;

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }

    public String getDetail() { return detail; }

    public void setDetail(String detail) { this.detail = detail; }
}
