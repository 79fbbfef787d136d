package art.client.models;

/**
 * Sizes shared by the client's panels
 */
public class ModelGui {

    public final int TABLE_FIELD_HEIGTH = 22;

    public final int TABLE_TITLE_HEIGTH = 26;

}
