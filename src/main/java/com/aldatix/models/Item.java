package com.aldatix.models;

import com.aldatix.customer.MAESTRAL.R;
import com.aldatix.managers.TranslationManager;
import com.aldatix.shared.utils.AppHelper;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.annotations.PrimaryKey;

public class Item extends RealmObject {
    @PrimaryKey
    public String id;
    public String name;
    public String description;
    public String subCategoryId;
    public int sortOrder;

    /** Unit codes as the server sends them; the objects are resolved from itemUnitOfMeasures at sync. */
    public String baseUnitOfMeasure;
    public String salesunitOfMeasure;
    public UnitOfMeasure objBaseUnitOfMeasure;
    public UnitOfMeasure objSalesunitOfMeasure;
    public RealmList<UnitOfMeasure> itemUnitOfMeasures;

    public boolean isHidden;
    public boolean isDeleted;
    public boolean isNew;
    public boolean isLiked;
    public boolean isCampaign;
    public Boolean isDeposit = false;
    public Boolean hasDeposit = false;
    public boolean qtyInKgFrom128Ean;
    public boolean soldToCustomer;

    /** 0 out of stock, 1 low, 2 in stock. */
    public int inventoryStatus;
    public int inventoryQuantity;
    public double vatPercentage;
    public double cost;

    /** Accent-free texts the search screen matches word by word. */
    public String search;
    public String searchDescription;

    public Brand brand;
    public int visibilityGroup;
    public RealmList<VisibilityGroup> visibilityGroups;
    public Visual visual;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public static RealmQuery<Item> getItemsQuery(Realm realm, boolean includeHidden) {
        RealmQuery<Item> query = realm.where(Item.class);
        return includeHidden ? query : query.equalTo("isHidden", false);
    }

    public static RealmQuery<Item> getItemQuery(Realm realm, String id, boolean includeHidden) {
        return getItemsQuery(realm, includeHidden).equalTo("id", id);
    }

    private UnitOfMeasure findUnit(String code) {
        if (itemUnitOfMeasures == null || code == null) return null;
        for (UnitOfMeasure unit : itemUnitOfMeasures) {
            if (code.equalsIgnoreCase(unit.code)) return unit;
        }
        return null;
    }

    public UnitOfMeasure getSalesUnitOfMeasureForUpdate() {
        return findUnit(salesunitOfMeasure);
    }

    public UnitOfMeasure getBaseUnitOfMeasureForUpdate() {
        return findUnit(baseUnitOfMeasure);
    }

    public UnitOfMeasure getSalesUnitOfMeasure() {
        return objSalesunitOfMeasure != null ? objSalesunitOfMeasure : getSalesUnitOfMeasureForUpdate();
    }

    public UnitOfMeasure getObjBaseUnitOfMeasure() {
        return objBaseUnitOfMeasure != null ? objBaseUnitOfMeasure : getBaseUnitOfMeasureForUpdate();
    }

    public boolean getSoldToCustomer() {
        return soldToCustomer;
    }

    public void setSoldToCustomer(Boolean soldToCustomer) {
        this.soldToCustomer = soldToCustomer;
    }

    public void setSearch() {
        search = AppHelper.removeAccents(id + " " + name);
        searchDescription = AppHelper.removeAccents(description == null ? "" : description);
    }

    public String getVisual() {
        return visual == null ? null : visual.url;
    }

    /**
     * The price of one unit for the current customer and the given price group at this quantity,
     * from the unit's prices and quantity-break prices: type 1 rows for the customer, type 2 for
     * the price group, type 3 for everyone; rows priced -99 and breaks above the quantity don't
     * count. The best price takes the lowest; the vertical method takes the most specific type
     * first. -99 when no row applies.
     */
    public double getActualPrice(UnitOfMeasure unitOfMeasure, double quantity, String priceGroup) {
        String customerId = AppHelper.getCustomerId();
        boolean vertical = AppHelper.getAppSetting().priceSelectionMethod
                == AppSetting.PriceSelectionType.PriceSelectionTypeVertical.getValue();
        double best = -99;
        int bestType = Integer.MAX_VALUE;
        for (RealmList<Prices> list : new RealmList[]{unitOfMeasure.prices, unitOfMeasure.minimumQuantityPrices}) {
            if (list == null) continue;
            for (Prices p : list) {
                boolean applies = p.type == 3 || (p.type == 1 && p.code != null && p.code.equals(customerId))
                        || (p.type == 2 && p.code != null && p.code.equals(priceGroup));
                if (!applies || p.price == -99 || (p.minimumQuantity != null && p.minimumQuantity > Math.abs(quantity))) continue;
                boolean better = vertical ? p.type < bestType || (p.type == bestType && p.price < best) : best == -99 || p.price < best;
                if (better) {
                    best = p.price;
                    bestType = p.type;
                }
            }
        }
        return best;
    }

    /** The sales unit's price for one unit, or "-" when the customer has no price for it. */
    public String getPriceForUnits() {
        UnitOfMeasure unit = getSalesUnitOfMeasure();
        Customer customer = AppHelper.getCurrentCustomer();
        double price = unit == null ? -99 : getActualPrice(unit, 1, customer == null ? null : customer.priceGroup);
        return price == -99 ? "-" : AppHelper.formatPrice(price);
    }

    /** For example "Box of 12 (12 PCS)", or just the unit's name when it is the base unit. */
    public String getMesaurementDescription() {
        UnitOfMeasure unit = getSalesUnitOfMeasure();
        if (unit == null) return "";
        if (unit.code != null && unit.code.equalsIgnoreCase(baseUnitOfMeasure)) return unit.name;
        return unit.name + " (" + AppHelper.formatQuantity(unit.quantityPer) + " " + baseUnitOfMeasure + ")";
    }

    /** Stock as a quantity (inventory status type 1) or as a status word; empty when the text is off. */
    public String getInventoryTxt() {
        AppSetting setting = AppHelper.getAppSetting();
        if (!Boolean.TRUE.equals(setting.inventoryStatusTextAllowed)) return "";
        if (setting.getInventoryStatusType() == 1) {
            return AppHelper.formatQuantity(inventoryQuantity) + " " + baseUnitOfMeasure;
        }
        return TranslationManager.translate(inventoryStatus == 0 ? "OutOfStock" : inventoryStatus == 1 ? "LowStock" : "InStock");
    }

    /** The stock indicator's background colour; transparent when the indicator is off. */
    public int getInventoryStatusColor() {
        if (!Boolean.TRUE.equals(AppHelper.getAppSetting().inventoryStatusIndicatorAllowed)) return android.R.color.transparent;
        return inventoryStatus == 0 ? R.color.colorInventoryNone : inventoryStatus == 1 ? R.color.colorInventoryLow : R.color.colorInventoryAvailable;
    }

    /** The VAT rate as shown, e.g. "20%". */
    public String getVatPercentageStr() {
        return AppHelper.formatQuantity(vatPercentage) + "%";
    }
}
