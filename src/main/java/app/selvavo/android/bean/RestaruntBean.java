/*
 * Carries one restaurant's details, offer data, tax settings and favourite flags as public String
 * fields. Each field is also reachable through a getter and setter that read or write that same
 * field directly. Because the fields are public, callers may bypass the accessors, and either path
 * changes the same value. No accessor validates, converts or copies anything, so nulls and
 * malformed text pass straight through. Several pairs of similarly named fields are fully
 * independent storage, so a maintainer must set the one that readers actually use.
 */
package app.selvavo.android.bean;

/**
 * There is no constructor, so a new instance has every field null until something assigns it.
 */
public class RestaruntBean {
    /**
     * estaid and establishment_id are distinct fields, and writing one leaves the other untouched;
     * the same holds for min_ovalue and min_order_value.
     */
    public String establishment_id, offer_name, min_ovalue, offer_value, deliveryamount, offer,offer_id,restauant_availability,terminate_status,estaid;

    /**
     * Returns estaid only and never falls back to establishment_id when estaid is null.
     */
    public String getEstaid() {
        return estaid;
    }

    public void setEstaid(String estaid) {
        this.estaid = estaid;
    }

    /**
     * Returns offer as stored; offer_name, offer_value and offer_id are separate fields with their
     * own accessors.
     */
    public String getOffer() {
        return offer;
    }

    public void setOffer(String offer) {
        this.offer = offer;
    }

    /**
     * Reads min_ovalue, not min_order_value, so a value stored through setMin_order_value is
     * invisible here.
     */
    public String getMin_ovalue() {
        return min_ovalue;
    }

    public void setMin_ovalue(String min_ovalue) {
        this.min_ovalue = min_ovalue;
    }

    /**
     * These are declared between methods, but Java treats them like any other instance field, so
     * their placement changes nothing about their use.
     */
    public String d_time, itenme, rsetadd, restauant_availabilit, favouritess, terminate_stat;

    /**
     * deliveryamount is separate from delivery_charge, which has its own accessor pair further
     * down.
     */
    public String getDeliveryamount() {
        return deliveryamount;
    }

    public void setDeliveryamount(String deliveryamount) {
        this.deliveryamount = deliveryamount;
    }

    /**
     * Backed by restauant_availability; restauant_availabilit is a different field with its own
     * getter and setter.
     */
    public String getRestauant_availability() {
        return restauant_availability;
    }

    public void setRestauant_availability(String restauant_availability) {
        this.restauant_availability = restauant_availability;
    }
    /**
     * terminate_status, terminate_stat and terminate_statuss are three independent fields, and
     * this reads only the first.
     */
    public String getTerminate_status() {
        return terminate_status;
    }

    public void setTerminate_status(String terminate_status) {
        this.terminate_status = terminate_status;
    }

    /**
     * Returned as text, so any discount calculation must parse it and handle null or non-numeric
     * input itself.
     */
    public String getOffer_value() {
        return offer_value;
    }

    public void setOffer_value(String offer_value) {
        this.offer_value = offer_value;
    }

    public String getOffer_id() {
        return offer_id;
    }

    public void setOffer_id(String offer_id) {
        this.offer_id = offer_id;
    }

    /**
     * Independent of latitude and longitude below; setting one coordinate pair leaves the other
     * null.
     */
    public String lattude, longtude;

    public String getLattude() {
        return lattude;
    }

    public void setLattude(String lattude) {
        this.lattude = lattude;
    }

    public String getLongtude() {
        return longtude;
    }

    public void setLongtude(String longtude) {
        this.longtude = longtude;
    }

    /**
     * d_time and delivery_time are stored separately, and neither accessor consults the other.
     */
    public String getD_time() {
        return d_time;
    }

    public void setD_time(String d_time) {
        this.d_time = d_time;
    }

    /**
     * Reads restname only; it is unrelated to name, which has its own getName and setName.
     */
    public String getRestname() {
        return restname;
    }

    public void setRestname(String restname) {
        this.restname = restname;
    }

    public String getItenme() {
        return itenme;
    }

    public void setItenme(String itenme) {
        this.itenme = itenme;
    }

    public String getRsetadd() {
        return rsetadd;
    }

    public void setRsetadd(String rsetadd) {
        this.rsetadd = rsetadd;
    }

    public String getFavouritess() {
        return favouritess;
    }

    public void setFavouritess(String favouritess) {
        this.favouritess = favouritess;
    }

    public String getTerminate_stat() {
        return terminate_stat;
    }

    public void setTerminate_stat(String terminate_stat) {
        this.terminate_stat = terminate_stat;
    }

    public String getRestauant_availabilit() {
        return restauant_availabilit;
    }

    public void setRestauant_availabilit(String restauant_availabilit) {
        this.restauant_availabilit = restauant_availabilit;
    }

    /**
     * Backed by gst_valu, which is independent of gst_value and its accessors.
     */
    public String getGst_valu() {
        return gst_valu;
    }

    public void setGst_valu(String gst_valu) {
        this.gst_valu = gst_valu;
    }

    /**
     * These four back getGst_valu, getCod_limit, getRestname and getRestlogo, whose bodies appear
     * earlier; a method body may use a field declared after it.
     */
    public String gst_valu, cod_limit, restname, restlogo;

    public String getEstablishment_id() {
        return establishment_id;
    }

    public void setEstablishment_id(String establishment_id) {
        this.establishment_id = establishment_id;
    }

    /**
     * The limit is text, so comparing it with an order total requires parsing first; it is null if
     * unset.
     */
    public String getCod_limit() {
        return cod_limit;
    }

    public void setCod_limit(String cod_limit) {
        this.cod_limit = cod_limit;
    }

    public String getRestlogo() {
        return restlogo;
    }

    public void setRestlogo(String restlogo) {
        this.restlogo = restlogo;
    }

    /**
     * Plain fields for the main restaurant record. Tax settings come as _type and _value pairs for
     * gst, vat, salestax, servicecharge and servicetax, and nothing in this class combines them.
     */
    public String address;
    public String category_id;
    public String close_time;
    public String contact_number;
    public String created_on;
    public String cuss;
    public String delivery_time;
    public String formated_address;
    public String gst_type;
    public String gst_value;
    public String latitude;
    public String loc_id;
    public String location;
    public String logo;
    public String longitude;
    public String name;
    public String open_time;
    public String order_type;
    public String rating;
    public String salestax_type;
    public String salestax_value;
    public String servicecharge_type;
    public String servicecharge_value;
    public String servicetax_type;
    public String servicetax_value;
    public String status;
    public String vat_type;
    public String vat_value;
    public String website;
    public String delivery_charge;
    /**
     * Stored as given; the class never derives it from the individual tax fields.
     */
    public String total_tax;
    /**
     * isfav, favourite and favouritess are three separate flags, each with its own accessors.
     */
    public String isfav;
    public String favourite;
    /**
     * Starts with an uppercase letter, unlike the other fields; its setter relies on that case
     * difference.
     */
    public String IsCheck;
    /**
     * r_servicetax_value is separate from servicetax_value, so updating one does not change the
     * other.
     */
    public String r_servicetax_value, terminate_statuss;

    public String getTerminate_statuss() {
        return terminate_statuss;
    }

    public void setTerminate_statuss(String terminate_statuss) {
        this.terminate_statuss = terminate_statuss;
    }

    public String getR_servicetax_value() {
        return r_servicetax_value;
    }

    public void setR_servicetax_value(String r_servicetax_value) {
        this.r_servicetax_value = r_servicetax_value;
    }

    public String getFavourite() {
        return favourite;
    }

    public void setFavourite(String favourite) {
        this.favourite = favourite;
    }

    public String getIsfav() {
        return isfav;
    }

    public void setIsfav(String isfav) {
        this.isfav = isfav;
    }

    public String getTotal_tax() {
        return total_tax;
    }

    public void setTotal_tax(String total_tax) {
        this.total_tax = total_tax;
    }

    public String getDelivery_charge() {
        return delivery_charge;
    }

    public void setDelivery_charge(String delivery_charge) {
        this.delivery_charge = delivery_charge;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    /**
     * Each _type field pairs with a _value field, and the class stores both without checking that
     * they agree.
     */
    public String getVat_type() {
        return vat_type;
    }

    public void setVat_type(String vat_type) {
        this.vat_type = vat_type;
    }

    public String getVat_value() {
        return vat_value;
    }

    public void setVat_value(String vat_value) {
        this.vat_value = vat_value;
    }

    /**
     * address, formated_address and rsetadd are three separate fields, and this returns only
     * address.
     */
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getClose_time() {
        return close_time;
    }

    public void setClose_time(String close_time) {
        this.close_time = close_time;
    }

    public String getContact_number() {
        return contact_number;
    }

    public void setContact_number(String contact_number) {
        this.contact_number = contact_number;
    }

    public String getCreated_on() {
        return created_on;
    }

    public void setCreated_on(String created_on) {
        this.created_on = created_on;
    }

    public String getDelivery_time() {
        return delivery_time;
    }

    public void setDelivery_time(String delivery_time) {
        this.delivery_time = delivery_time;
    }

    public String getOffer_name() {
        return offer_name;
    }

    public void setOffer_name(String offer_name) {
        this.offer_name = offer_name;
    }

    public String getCuss() {
        return cuss;
    }

    public void setCuss(String cuss) {
        this.cuss = cuss;
    }

    public String getFormated_address() {
        return formated_address;
    }

    public void setFormated_address(String formated_address) {
        this.formated_address = formated_address;
    }

    public String getGst_type() {
        return gst_type;
    }

    public void setGst_type(String gst_type) {
        this.gst_type = gst_type;
    }

    public String getGst_value() {
        return gst_value;
    }

    public void setGst_value(String gst_value) {
        this.gst_value = gst_value;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * location and loc_id are stored apart, so setting one does not fill the other.
     */
    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLoc_id() {
        return loc_id;
    }

    public void setLoc_id(String loc_id) {
        this.loc_id = loc_id;
    }

    public String getIsCheck() {
        return IsCheck;
    }

    /**
     * No this prefix is needed here. The parameter isCheck differs from the field IsCheck in case,
     * and Java names are case sensitive, so this assigns the field.
     */
    public void setIsCheck(String isCheck) {
        IsCheck = isCheck;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Opening and closing times are plain text; the class does no time parsing or comparison.
     */
    public String getOpen_time() {
        return open_time;
    }

    public void setOpen_time(String open_time) {
        this.open_time = open_time;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getSalestax_type() {
        return salestax_type;
    }

    public void setSalestax_type(String salestax_type) {
        this.salestax_type = salestax_type;
    }

    public String getSalestax_value() {
        return salestax_value;
    }

    public void setSalestax_value(String salestax_value) {
        this.salestax_value = salestax_value;
    }

    public String getServicecharge_type() {
        return servicecharge_type;
    }

    public void setServicecharge_type(String servicecharge_type) {
        this.servicecharge_type = servicecharge_type;
    }

    public String getServicecharge_value() {
        return servicecharge_value;
    }

    public void setServicecharge_value(String servicecharge_value) {
        this.servicecharge_value = servicecharge_value;
    }

    public String getServicetax_type() {
        return servicetax_type;
    }

    public void setServicetax_type(String servicetax_type) {
        this.servicetax_type = servicetax_type;
    }

    public String getServicetax_value() {
        return servicetax_value;
    }

    public void setServicetax_value(String servicetax_value) {
        this.servicetax_value = servicetax_value;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Reads min_order_value, declared at the end of the class, and is unrelated to getMin_ovalue.
     */
    public String getMin_order_value() {
        return min_order_value;
    }

    public void setMin_order_value(String min_order_value) {
        this.min_order_value = min_order_value;
    }

    /**
     * Declared last, but like every field it is initialised to null when the object is created.
     */
    public String min_order_value;
}
