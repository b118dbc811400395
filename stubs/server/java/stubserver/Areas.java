/* Part of the stand-in server (see StubServer): registers each area's endpoints. */
package stubserver;

final class Areas {

	/** Each area's class with a static register(); a missing one is skipped. */
	private static final String[] NAMES = { "CoreRoutes", "AccountRoutes", "NineRoutes", "BookingRoutes", "ExpertRoutes",
			"GuideRoutes", "HealthRoutes", "ToolsRoutes", "FamilyRoutes" };

	private Areas() {
	}

	static void registerAll() {
		for (String n : NAMES) {
			try {
				Class.forName("stubserver." + n).getMethod("register").invoke(null);
			} catch (ClassNotFoundException e) {
				// not written (yet)
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(n, e);
			}
		}
	}
}
