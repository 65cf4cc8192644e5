/*
 * Spanish text for the same keys as the English bundle, chosen when startup.ini holds
 * appLanguage=es and Messages.getBundle asks for that language. Through standard ResourceBundle
 * lookup, DBUMessages is this bundle's parent. A key left out here still resolves to the English
 * text rather than "???".
 */
import java.util.ListResourceBundle;

/**
 * Spanish strings
 */
public class DBUMessages_es extends ListResourceBundle {

	/**
	 * Keys must match the English rows exactly, or the lookup falls through to the English text.
	 * Markup and the $APPNAME placeholder are kept in the same places as in English, because the
	 * same HTML display and name substitution apply.
	 */
	static final Object[][] MESSAGES = new Object[][] {
				{
			"homeLocation#1",
			"Todos rastreos empiezan de la misma ubicación geográfica" },
				{ "homeLocation#3", "Ubicación de inicio" },
		{
			"homeLocation#6",
			"Podría fijar $APPNAME a mostrar todos rastreos con inicio de la misma ubicación."
			+ " Para hacerlo, marca la caja abajo y indica la ubicación." },
				{ "addrecord#1", "Añadir regla de dirección IP"},
				{ "addrecord#2", "Añadir regla de nombramiento"},
				{
					"addrecord#3",
					"<b>Ayuda en direcciones IP:</b> Indica una sola dirección IP o gama CIDR."
					+ " Por ejemplo, para añadir 192.168.0.1, indica aquella dirección."
					+ " Para añadir todos hosts en gama 203.0.113.0-203.0.113.255 indica <b>203.0.113/24</b>."},
				{
					"addrecord#4",
					"<b>Ayuda en Secuencia de Búsqueda:</b> Indica la secuencia que identifique la ubicación del host."
					+ " Por ejemplo, si todos los hosts en Denver,"
					+ " CO terminan con <b>.co.</b>mydomain.com, indica <b>.co.</b> ."
					+ " Nota que si indique simplemente <b>co</b> luego busquedas encontrarán secuencias como my<b>co</b>mpany.mydomain.com."},
		{ "addrecord#5", "Indica la dirección IP o gama CIDR. Vea abajo para ejemplos."},
		{ "addrecord#6", "Indica la nombre de dominio para aplicar esta regla de nombramiento."},
		{ "addrecord#7", "Indica la secuencia de busqueda. Vea abajo para ejemplos."},
				{ "databaseupdater#1", "Añadir Nombre" },
				{ "databaseupdater#2", "Añadir IP" },
				{ "databaseupdater#3", "Removir" },
				{ "databaseupdater#4", "Cerrar" },
				{ "databaseupdater#5", "Indica Ubicación de Inicio" },
				{ "databaseupdater#6", "Actualiza la Base de Datos de VisualRoute " },
				{
					"databaseupdater#7",
					"<b>Ayuda:</b> Añadir un <b>nombramiento de nodos </b>"
					+ " es útil si las nombres de sus hosts incluyen las ubicaciónes de los sistemas. (Por ejemplo si todos los sistemas en New York terminan en .ny.mycompany.com)."
					+ "<br>Añadir una <b>Dirección IP </b> es útil para añadir un host o una gama de hosts con direcciones similares."
					+ "<br>Para especificar que todos rastreos empiezan de la misma ubicación geográfica, click <b>Indica Ubicación de Inicio</b>."},
				{ "databaseupdater#8", "Direcciones IP:" },
				{ "databaseupdater#9", "Nombramiento de nodos:" },
				{ "locationselector#1", "Elegir una ubicación de las listas abajo." },
				{ "locationselector#2", "País:" },
				{ "locationselector#3", "Cuidad:" },
				{ "locationselector#4", "(Favor de elegir un país)" },
				{ "IDOK", "OK" },
				{ "IDCANCEL", "Cancelar" }
		};

	/**
	 * Returns the shared static array, as the English bundle does.
	 */
	protected Object[][] getContents() {
		return MESSAGES;
	}

}
