// In-memory stand-in for Realm (io.realm), written because the served Realm 10.x needs a native
// library that no JVM has. Only the members this app calls are here.
package io.realm;

public interface RequestEntityRealmProxyInterface {
    String realmGet$messageString();
    void realmSet$messageString(String messageString);
    String realmGet$customerWaitingTime();
    void realmSet$customerWaitingTime(String customerWaitingTime);
    String realmGet$sourceTime();
    void realmSet$sourceTime(String sourceTime);
    String realmGet$phoneCustomer();
    void realmSet$phoneCustomer(String phoneCustomer);
    long realmGet$requestId();
    void realmSet$requestId(long requestId);
    long realmGet$creatorId();
    void realmSet$creatorId(long creatorId);
    String realmGet$requestStatus();
    void realmSet$requestStatus(String requestStatus);
    String realmGet$responseStatus();
    void realmSet$responseStatus(String responseStatus);
    long realmGet$orderDuration();
    void realmSet$orderDuration(long orderDuration);
    long realmGet$orderDistance();
    void realmSet$orderDistance(long orderDistance);
    int realmGet$status();
    void realmSet$status(int status);
    boolean realmGet$isActive();
    void realmSet$isActive(boolean isActive);
    Long realmGet$idCabstation();
    void realmSet$idCabstation(Long idCabstation);
    boolean realmGet$isFavorite();
    void realmSet$isFavorite(boolean isFavorite);
    boolean realmGet$isOrderTransfer();
    void realmSet$isOrderTransfer(boolean isOrderTransfer);
    boolean realmGet$isPaymentByCard();
    void realmSet$isPaymentByCard(boolean isPaymentByCard);
    boolean realmGet$isOrderAuto();
    void realmSet$isOrderAuto(boolean isOrderAuto);
    boolean realmGet$isSecondStage();
    void realmSet$isSecondStage(boolean isSecondStage);
    boolean realmGet$isAutoResponse();
    void realmSet$isAutoResponse(boolean isAutoResponse);
    boolean realmGet$useDiscount();
    void realmSet$useDiscount(boolean useDiscount);
}
