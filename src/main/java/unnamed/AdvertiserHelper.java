package unnamed;

/**
 * Stand-in for the outside advert service: a plain document component that shows no adverts.
 * It is not serializable, so it is never written into the document file.
 */
public class AdvertiserHelper
{
    public AdvertiserHelper(AppContext context, ReportOptions document)
    {
    }
}
