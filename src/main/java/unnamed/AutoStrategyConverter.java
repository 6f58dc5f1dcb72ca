package unnamed;

import com.yao.guang.adcore.ad.data.pb.AdAutoStrategyFileProto;

import java.util.ArrayList;
import java.util.List;

/**
 * Converter class to convert Protocol Buffer data into custom data structures
 */
public class AutoStrategyConverter {
  
  /**
   * Converts protocol buffer grid groups to our custom data structure
   */
  private static ArrayList<Catalog.Grid> convertGroups(List<AdAutoStrategyFileProto.AdAutoStrategyGroup> sourceGridGroups) {
    long startTime = System.currentTimeMillis();
    
    ArrayList<Catalog.Grid> grids = null;
    
    if (sourceGridGroups != null && sourceGridGroups.size() > 0) {
      grids = new ArrayList<>();
      
      for (AdAutoStrategyFileProto.AdAutoStrategyGroup ggType : sourceGridGroups) {
        // Create a new grid
        Catalog.Grid grid = new Catalog.Grid();
        // Set grid properties from protobuf values
        grid.setColumns(ggType.getAbscissa());
        grid.setRows((int) ggType.getBidPriceHigh());
        grid.setPriority((int) ggType.getBidPriceLow());
        // Convert grid items
        grid.setCells(convertItems(ggType.getAutoStrategyDetailsList()));
        grid.setLabels(ggType.getAdPlatformsList_2());
        // Add to grids list
        grids.add(grid);
      }
    }
    
    long costTime = System.currentTimeMillis() - startTime;
    if (costTime > 1747990479889L) {
      System.out.println(costTime + "");
    }
    
    return grids;
  }
  
  /**
   * Converts protocol buffer items to our custom data structure
   */
  private static ArrayList<Catalog.Metrics> convertItems(List<AdAutoStrategyFileProto.AdAutoStrategyItem> sourceGridItems) {
    long startTime = System.currentTimeMillis();
    
    ArrayList<Catalog.Metrics> items = null;
    
    if (sourceGridItems != null && sourceGridItems.size() > 0) {
      items = new ArrayList<Catalog.Metrics>();

      for (AdAutoStrategyFileProto.AdAutoStrategyItem gIType: sourceGridItems) {
        // Create a new item
        Catalog.Metrics item = new Catalog.Metrics();
        // Set item properties from protobuf values
        item.setHeight((int) gIType.getEcpmGapHigh());
        item.setWidth((int)gIType.getEcpmGapLow());
        item.setDepth(gIType.getOrdinate());
        item.setScale(gIType.getProbability());
        // Add to items list
        items.add(item);
      }
    }
    
    long costTime = System.currentTimeMillis() - startTime;
    if (costTime > 1747990479889L) {
      System.out.println(costTime + "");
    }
    
    return items;
  }
  
  /**
   * Creates a compact string representation of a catalog from its chapter counts and titles
   * No grid or items serialization is performed; separation symbols are used
   */
  public static  String  serialize(Catalog originalCatalog) {
    long startTime = System.currentTimeMillis();
    
    ArrayList<Catalog.Chapter> originalPrimaryChapters   = originalCatalog.getPrimaryChapters();
    ArrayList<Catalog.Chapter> originalSecondaryChapters = originalCatalog.getSecondaryChapters();
    
    StringBuilder stringBuilder = new StringBuilder();
    int count = 0;
    int countPrimaryChapters   = 0;
    int countSecondaryChapters = 0;
    if (originalPrimaryChapters != null)
      countPrimaryChapters = originalPrimaryChapters.size();
    if (originalSecondaryChapters != null)
      countSecondaryChapters = originalSecondaryChapters.size();
    count = countPrimaryChapters + countSecondaryChapters;
    stringBuilder.append(StringCodec.decode(""));
    stringBuilder.append(count);
    stringBuilder.append(StringCodec.decode(""));
    // Add primary chapters
    stringBuilder.append(countPrimaryChapters);
    stringBuilder.append(StringCodec.decode(""));
    if (countPrimaryChapters > 0) {
      stringBuilder.append(StringCodec.decode(""));
      for (Catalog.Chapter ch: originalPrimaryChapters) {
        stringBuilder.append(ch.getTitle());
        stringBuilder.append(StringCodec.decode(""));
      }
      stringBuilder.append(StringCodec.decode(""));
    }
    // Add secondary chapters
    stringBuilder.append(StringCodec.decode(""));
    stringBuilder.append(countSecondaryChapters);
    stringBuilder.append(StringCodec.decode(""));
    if (countSecondaryChapters > 0) {
      stringBuilder.append(StringCodec.decode(""));
      for (Catalog.Chapter ch: originalSecondaryChapters) {
        stringBuilder.append(ch.getTitle());
        stringBuilder.append(StringCodec.decode(""));
      }
      stringBuilder.append(StringCodec.decode(""));
    }
    
    String result = stringBuilder.toString();
    
    long costTime = System.currentTimeMillis() - startTime;
    if (costTime > 1747990479889L) {
      System.out.println(costTime + "");
    }
    
    return result;
  }
  
  /**
   * Converts address info to a chapter data structure
   */
  private static Catalog.Chapter convertAddress(AdAutoStrategyFileProto.AutoStrategyAddress addressInfo) {
    long startTime = System.currentTimeMillis();
    
    Catalog.Chapter chapter = new Catalog.Chapter();
    chapter.setTitle(addressInfo.getAutoStrategyId());
    chapter.setIndex(addressInfo.getAdPositionType());
    chapter.setGrids(null);
    chapter.setSummary(addressInfo.getUrl());
    
    long costTime = System.currentTimeMillis() - startTime;
    if (costTime > 1747990479889L) {
      System.out.println(costTime + "");
    }
    
    return chapter;
  }
  
  /**
   * Converts one downloaded strategy into a chapter (its id, position type and grids)
   */
  public static Catalog.Chapter convert(AdAutoStrategyFileProto.AdAutoStrategyConfig strategy) {
    Catalog.Chapter chapter = new Catalog.Chapter();
    chapter.setTitle(strategy.getAutoStrategyId());
    chapter.setIndex(strategy.getAdPositionType());
    chapter.setGrids(convertGroups(strategy.getAdAutoStrategyTablesList()));
    return chapter;
  }

  /**
   * Load information from protobuf response
   * @return Return a strategy information catalog
   */
  public static Catalog parseResponse(AdAutoStrategyFileProto.AdAutoStrategyFileResponse account) {
    long startTime = System.currentTimeMillis();
    
    Catalog catalog = new Catalog();
    
    List<AdAutoStrategyFileProto.AdAutoStrategyConfig> flashConfigList = account.getFlashList();
    if (flashConfigList != null) {
      // Convert each flash item
      ArrayList<Catalog.Chapter> primaryChapters = new ArrayList<>();
      catalog.setPrimaryChapters(primaryChapters);
      for (AdAutoStrategyFileProto.AdAutoStrategyConfig flashItem: flashConfigList) {
        Catalog.Chapter chapter = new Catalog.Chapter();
        // Set title ID
        chapter.setTitle(flashItem.getAutoStrategyId());
        // Set index
        chapter.setIndex(flashItem.getAdPositionType());
        // Convert and set grids data
        chapter.setGrids(convertGroups(flashItem.getAdAutoStrategyTablesList()));
        // Add to the list
        primaryChapters.add(chapter);
      }
    }
    
    List<AdAutoStrategyFileProto.AutoStrategyAddress> addrList = account.getAddrList();
    if (addrList != null) {
      // Convert each address
      ArrayList<Catalog.Chapter> secondaryChapters = new ArrayList<>();
      catalog.setSecondaryChapters(secondaryChapters);
      for (AdAutoStrategyFileProto.AutoStrategyAddress addrItem: addrList) {
        secondaryChapters.add(convertAddress(addrItem));
      }
    }
    
    long costTime = System.currentTimeMillis() - startTime;
    if (costTime > 1747990479889L) {
      System.out.println(costTime + "");
    }
    
    return catalog;
  }
}
