package unnamed;

/** How the stats cache sends: the API endpoint its batches are posted to. */
public class StatConfig {
    public String uploadPath = "upload";
}
